/*
 * Checks the dates of an agendados search and returns a Validator holding any error.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

/**
 * The search's dates, when both are given, in order.
 */
@Component
class AgendadosQueryInputValidator {

    /**
     * Runs no query; only the two dates are compared.
     */
    fun validate(input: AgendadosQueryInput): Validator<AgendadosQueryInput> {
        val errors = Validator.of(input)
        val inicio = input.dataAgendadoInicio
        val fim = input.dataAgendadoFim
        // Strictly after: equal start and end dates pass, as does a search missing either date.
        if (inicio != null && fim != null && inicio.isAfter(fim)) {
            // The error is reported on the end date field.
            errors.fieldError(AgendadosQueryInput::dataAgendadoFim, "A data final deve ser igual ou posterior à data inicial.")
        }
        return errors
    }
}
