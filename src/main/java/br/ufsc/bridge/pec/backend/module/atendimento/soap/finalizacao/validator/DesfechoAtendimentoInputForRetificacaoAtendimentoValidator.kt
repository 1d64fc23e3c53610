/*
 * Checks the outcome input of a rectification without any user, unit or common checks: the citizen
 * must not be kept on the list and no atendimento value may be given.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class DesfechoAtendimentoInputForRetificacaoAtendimentoValidator {

    fun validate(input: DesfechoAtendimentoInput): Validator<DesfechoAtendimentoInput> {
        val errors = Validator.of(input)

        errors.check(DesfechoAtendimentoInput::manterCidadaoLista, PecRules.isFalse)
        errors.check(DesfechoAtendimentoInput::atendimento, PecRules.notFilled)

        return errors
    }
}
