/*
 * Validates an approval request in three steps that all add to one validator over the request: a
 * required draft, the nested attendance checks, and the sender's access type. Errors of the nested
 * attendance are kept under the atendimentoInput field, so they appear beside the request's own.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualAprovacaoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * An individual attendance sent for approval: its rascunho is required, the attendance passes the
 * same checks as when it is saved, and only an internship may send it.
 */
@Component
class AtendimentoIndividualAprovacaoInputValidator(
    private val atendimentoIndividualInputValidator: AtendimentoIndividualInputValidator,
) {
    fun validate(
        input: AtendimentoIndividualAprovacaoInput,
        atendimentoProfissionalId: Long,
        principal: UserPrincipal,
    ): Validator<AtendimentoIndividualAprovacaoInput> {
        val errors = Validator.of(input)
        errors.check(AtendimentoIndividualAprovacaoInput::rascunho, Rules.required)
        // The full save checks run against the professional attendance being approved, with the
        // same principal.
        errors.formError(
            AtendimentoIndividualAprovacaoInput::atendimentoInput,
            atendimentoIndividualInputValidator.validate(input.atendimentoInput, atendimentoProfissionalId, principal)
        )
        // The access tested is the principal's current one, and the message belongs to the request
        // as a whole rather than to a field.
        isTrue(principal.acesso.tipoAcesso != TipoAtorPapel.ESTAGIO) {
            errors.error("Somente lotações de estágio podem enviar um atendimento para aprovação.")
        }
        return errors
    }
}
