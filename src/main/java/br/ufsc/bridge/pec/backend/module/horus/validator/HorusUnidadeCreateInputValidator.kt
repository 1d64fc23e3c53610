/*
 * Validates a request to add a unit to a health unit's Hórus consultations: both ids must be
 * present, the pair must not exist yet, and the health unit must not already consult five units.
 */
package br.ufsc.bridge.pec.backend.module.horus.validator

import br.ufsc.bridge.pec.backend.module.graphql.horus.model.MUnidadeConsultaHorusIds
import br.ufsc.bridge.pec.backend.module.graphql.horus.model.UnidadeConsultaHorusIds
import br.ufsc.bridge.pec.backend.module.horus.command.HorusConsultaExistsQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * A unit to consult is added once, and a health unit consults at most five.
 */
@Component
class HorusUnidadeCreateInputValidator(private val horusConsultaExistsQuery: HorusConsultaExistsQuery) {

    fun validate(input: UnidadeConsultaHorusIds): Validator<UnidadeConsultaHorusIds> {
        // Rules.required is cast to Rule<Long> to fit the Long meta properties; the cast is
        // unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val required = Rules.required as Rule<Long>
        val errors = Validator.of(input)
            .check(MUnidadeConsultaHorusIds.meta.unidadeSaudeId, required)
            .check(MUnidadeConsultaHorusIds.meta.unidadeConsultaId, required)
        // The database checks run only after both ids pass, since they query by those ids.
        if (errors.isValid) {
            // A non-null result means the pair exists. The else-if keeps the limit check from also
            // firing, so at most one error is reported: a unit that consults five others gets the
            // general error when adding a sixth.
            if (horusConsultaExistsQuery.unidadeJaCadastrada(input.unidadeSaudeId, input.unidadeConsultaId) != null) {
                errors.fieldError(MUnidadeConsultaHorusIds.meta.unidadeConsultaId, "Unidade de saúde já adicionada para consulta.")
            } else if (horusConsultaExistsQuery.existe5Unidades(input.unidadeSaudeId)) {
                errors.error("É possível consultar no máximo 5 unidades de saúde.")
            }
        }
        return errors
    }
}
