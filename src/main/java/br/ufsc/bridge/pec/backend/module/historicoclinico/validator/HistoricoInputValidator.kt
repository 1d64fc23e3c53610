/*
 * Validates a clinical-history listing request, rejecting only an advanced-filter period whose end
 * comes before its start.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.validator

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoFiltrosAvancadosQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * This message is shown on the period field; it says that the end date must equal or follow the
 * start date.
 */
const val MSG_PERIODO_HISTORICO_INVALIDO = "A data final do período deve ser igual ou posterior à data inicial."

@Component
class HistoricoInputValidator {

    /**
     * The period of the advanced filters may leave either end open, but may not end before it starts.
     */
    fun validate(input: HistoricoQueryInput): Validator<HistoricoQueryInput> =
        Validator.of(input).apply {
            val inicio = input.filtrosAvancados.periodo?.startDate
            val fim = input.filtrosAvancados.periodo?.endDate
            // isBefore is strict, so equal dates pass, and an end one day before the start fails.
            if (inicio != null && fim != null && fim.isBefore(inicio)) {
                // The error is nested: a sub-validator of the filters carries it on periodo, so it
                // lands on that field inside filtrosAvancados.
                formError(HistoricoQueryInput::filtrosAvancados, Validator.of(input.filtrosAvancados).apply {
                    fieldError(HistoricoFiltrosAvancadosQueryInput::periodo, MSG_PERIODO_HISTORICO_INVALIDO)
                })
            }
        }
}
