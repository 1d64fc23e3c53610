/*
 * Validates a request to inactivate a batch of households. The ids and a progress token are
 * required, and imoveisForaDoMunicipio, with the same count-based lookup as re-territorialisation,
 * confirms that every id is a household of the caller's municipality. An empty set skips that
 * query.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.InativarImoveisInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Inactivation: at least one household, all of the caller's municipality.
 */
@Component
class InativarImoveisInputValidator(private val dao: DAO) {

    fun validate(input: InativarImoveisInput, municipioId: Long): Validator<InativarImoveisInput> =
        Validator.of(input).apply {
            check(InativarImoveisInput::imoveisId, Rules.required)
                .check(InativarImoveisInput::progressToken, Rules.required)
            if (input.imoveisId.isNotEmpty() && imoveisForaDoMunicipio(dao, input.imoveisId, municipioId)) {
                fieldError(InativarImoveisInput::imoveisId, "Imóvel inexistente no município.")
            }
        }
}
