/*
 * Checks the input for viewing a cuidado compartilhado. Both ids are checked on every call, while
 * the justificativa checks (present, at most 500 long) run only inside a branch keyed on
 * isDiscutirCaso.
 */
package br.ufsc.bridge.pec.backend.module.graphql.justificativa.validator

import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.VisualizarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class VisualizarCuidadoCompartilhadoInputValidator {

    fun validate(input: VisualizarCuidadoCompartilhadoInput): Validator<VisualizarCuidadoCompartilhadoInput> =
        Validator.of(input).apply {
            check(VisualizarCuidadoCompartilhadoInput::prontuarioId, Rules.required)
                .check(VisualizarCuidadoCompartilhadoInput::cuidadoCompartilhadoId, Rules.required)
            // Justificativa is only required when the case is not being discussed
            input.isDiscutirCaso.isFalse {
                // Explicit this is the Validator receiver of the outer apply, so these conditional
                // checks go to the same object the method returns.
                this.check(VisualizarCuidadoCompartilhadoInput::justificativa, Rules.required)
                    .check(VisualizarCuidadoCompartilhadoInput::justificativa, Rules.maxLength(500))
            }
        }

}
