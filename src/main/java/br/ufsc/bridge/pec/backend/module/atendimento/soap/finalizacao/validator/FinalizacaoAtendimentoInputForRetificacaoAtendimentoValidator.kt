/*
 * Validates a FinalizacaoAtendimentoInput for the Retificacao flow by checking only its
 * desfechoAtendimento with the retificacao-specific validator and attaching that result under the
 * field.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class FinalizacaoAtendimentoInputForRetificacaoAtendimentoValidator(
    private val desfechoAtendimentoInputForRetificacaoAtendimentoValidator: DesfechoAtendimentoInputForRetificacaoAtendimentoValidator,
) {
    fun validate(input: FinalizacaoAtendimentoInput): Validator<FinalizacaoAtendimentoInput> =
        Validator.of(input).apply {
            // Unlike the procedimentos flow, no tipoAtendimento, participation or common checks
            // run here, so only the desfecho result is added.
            formError(
                FinalizacaoAtendimentoInput::desfechoAtendimento,
                desfechoAtendimentoInputForRetificacaoAtendimentoValidator.validate(input.desfechoAtendimento),
            )
        }
}
