/*
 * Validates the outcome of an attendance in place on the caller's validator and returns nothing.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.EncaminhamentoInternoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The outcome checks shared by the attendance and the observation: a citizen kept on the list
 * outside observation goes back to it as a new attendance, which then needs its services.
 */
@Component
class DesfechoAtendimentoInputCommonValidator {

    fun validate(
        input: DesfechoAtendimentoInput,
        principal: UserPrincipal,
        cidadaoId: Long,
        atendimentoId: Long,
        isRegistroTardio: Boolean,
        isObservacao: Boolean,
        errors: Validator<DesfechoAtendimentoInput>,
    ) {
        // Runs only when the citizen stays on the list outside an observation; otherwise nothing
        // is checked.
        if (input.manterCidadaoLista && !isObservacao) {
            errors.check(DesfechoAtendimentoInput::atendimento, Rules.required)
            // The two checks don't overlap. Without an atendimento, only the required error is
            // added. With one, its own validator checks tiposServico and those errors are attached
            // under atendimento.
            input.atendimento?.let { atendimento ->
                val atendimentoErrors = Validator.of(atendimento)
                atendimentoErrors.check(EncaminhamentoInternoInput::tiposServico, Rules.required)
                errors.formError(DesfechoAtendimentoInput::atendimento, atendimentoErrors)
            }
        }
    }
}
