/*
 * Checks that a history-detail request carries the key its origin is looked up by, and returns the
 * validator holding any error.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.validator

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class HistoricoDetailInputValidator {

    /**
     * A record of the PEC is found by its attendance id; a processed one by the ficha's uuid.
     */
    fun validate(input: HistoricoDetailQueryInput): Validator<HistoricoDetailQueryInput> =
        Validator.of(input).apply {
            // Only one key is required per origin: a PEC input that carries only uuidRegistro
            // fails, and a warehouse input needs no idAtend.
            if (input.isOrigemPec) {
                check(HistoricoDetailQueryInput::idAtend, Rules.required)
            } else {
                check(HistoricoDetailQueryInput::uuidRegistro, Rules.required)
            }
        }
}
