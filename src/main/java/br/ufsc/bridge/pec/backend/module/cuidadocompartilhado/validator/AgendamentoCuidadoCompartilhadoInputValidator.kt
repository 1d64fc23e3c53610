/*
 * Validates a shared-care scheduling input with its own rules, then passes the same error
 * collector to the general consultation scheduling validator, so the caller gets one combined
 * result.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultaInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.AgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class AgendamentoCuidadoCompartilhadoInputValidator(
    private val agendamentoConsultaInputValidator: AgendamentoConsultaInputValidator
) {
    fun validate(
        input: AgendamentoCuidadoCompartilhadoInput,
        isExecutante: Boolean,
        isFromEstabelecimentoEspecializado: Boolean,
        lotacaoId: Long,
        cidadaoId: Long
    ): Validator<AgendamentoConsultaInput> {
        val errors = Validator.of<AgendamentoConsultaInput>(input)

        // Rejects the conduct when the requester is the executor and comes from a specialized
        // establishment, recorded as an error on the whole input rather than a field.
        isTrue(isExecutante && isFromEstabelecimentoEspecializado) {
            errors.error("Conduta inválida para cuidados compartilhados com a atenção especializada.")
        }

        errors.check(AgendamentoConsultaInput::observacoes, PecRules.htmlRichText)

        // Delegation runs only while no errors exist, and the general checks add theirs to this
        // same collector.
        isTrue(errors.isValid) {
            agendamentoConsultaInputValidator.validate(
                input,
                lotacaoId,
                cidadaoId,
                errors
            )
        }

        return errors
    }
}
