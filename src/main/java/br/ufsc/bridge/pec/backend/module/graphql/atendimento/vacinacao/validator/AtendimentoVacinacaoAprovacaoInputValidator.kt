/*
 * Combines two checks in one Validator: the draft's own required rule and, nested under
 * atendimentoInput, every error AtendimentoVacinacaoInputValidator reports for the attendance
 * itself.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoAprovacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules.required
import org.springframework.stereotype.Component

/**
 * A vaccination attendance sent for approval follows the rules of one being finished, and its
 * draft must be given.
 */
@Component
class AtendimentoVacinacaoAprovacaoInputValidator(
    private val atendimentoVacinacaoInputValidator: AtendimentoVacinacaoInputValidator,
) {

    fun validate(
        input: AtendimentoVacinacaoAprovacaoInput,
        atendimentoProfissionalId: Long,
        principal: UserPrincipal,
    ): Validator<AtendimentoVacinacaoAprovacaoInput> {
        val errors = Validator.of(input)
        // A missing draft does not stop the nested validation, so draft and attendance errors come
        // back together.
        errors.check(AtendimentoVacinacaoAprovacaoInput::rascunho, required)
        // The profissional id and principal pass through unchanged; the nested validator's errors
        // are filed under the atendimentoInput path.
        errors.formError(
            AtendimentoVacinacaoAprovacaoInput::atendimentoInput,
            atendimentoVacinacaoInputValidator.validate(input.atendimentoInput, atendimentoProfissionalId, principal)
        )
        return errors
    }
}
