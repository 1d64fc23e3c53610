/*
 * Checks the input for justifying a view of a prontuario. The id must be present, and the
 * justificativa must be present and no longer than 500.
 */
package br.ufsc.bridge.pec.backend.module.graphql.justificativa.validator

import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.JustificativaVisualizarProntuarioInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class JustificativaVisualizarProntuarioInputValidator {

    fun validate(input: JustificativaVisualizarProntuarioInput): Validator<JustificativaVisualizarProntuarioInput> =
        Validator.of(input).apply {
            // apply gives back the Validator itself, so callers get the object these checks ran
            // on, not a pass or fail value.
            check(JustificativaVisualizarProntuarioInput::prontuarioId, Rules.required)
                .check(JustificativaVisualizarProntuarioInput::justificativa, Rules.required)
                .check(JustificativaVisualizarProntuarioInput::justificativa, Rules.maxLength(500))
        }

}
