/*
 * Validates a shared-care question input by running three rules on its pergunta field. It returns
 * the resulting Validator to the caller instead of throwing. As a Spring component, it can be
 * injected wherever this input is received.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.PerguntaCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class PerguntaCuidadoCompartilhadoInputValidator {
    fun validate(input: PerguntaCuidadoCompartilhadoInput): Validator<PerguntaCuidadoCompartilhadoInput> {
        // Validator.of wraps the input, and also runs the chained checks on that same instance
        // before returning it. Findings on pergunta therefore travel back inside the returned
        // object.
        return Validator.of(input).also { errors ->
            errors
                .check(
                    PerguntaCuidadoCompartilhadoInput::pergunta,
                    Rules.required,
                )
                .check(
                    PerguntaCuidadoCompartilhadoInput::pergunta,
                    Rules.richTextMaxLength(1000),
                )
                .check(
                    PerguntaCuidadoCompartilhadoInput::pergunta,
                    PecRules.htmlRichText,
                )
        }
    }
}
