/*
 * Validates scheduling a visit to a property: the property id must pass the territory input check,
 * and then must not appear among the ids that ImoveisAgendamentoVisitaHojeQuery returns for the
 * professional.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.command.ImoveisAgendamentoVisitaHojeQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class AgendamentoVisitaImovelSaveValidator(
    private val territorioInputValidator: TerritorioInputValidator,
    private val imoveisAgendamentoVisitaHojeQuery: ImoveisAgendamentoVisitaHojeQuery,
) {
    fun validate(imovelId: Long, profissionalId: Long): Validator<Long> {
        val errors = territorioInputValidator.validateImovelId(imovelId)

        // The query runs only when the id check passed, so an invalid id reports only its own
        // errors.
        if (errors.isValid()) {
            val imoveisVisitaHoje = imoveisAgendamentoVisitaHojeQuery.execute(profissionalId)

            if (imoveisVisitaHoje.contains(imovelId)) {
                errors.error("Imóvel já está marcado para visita hoje.")
            }
        }

        // Errors are returned, not thrown.
        return errors
    }
}
