/*
 * Validates a problem lookup input: prontuarioId is required, and only if that passes must at
 * least one of ciapId or cidId be present.
 */
package br.ufsc.bridge.pec.backend.module.graphql.problema.validator

import br.ufsc.bridge.pec.backend.module.graphql.problema.model.ProblemaByCiapCidQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class ProblemaByCiapCidQueryInputValidator {

    fun validate(form: ProblemaByCiapCidQueryInput): Validator<ProblemaByCiapCidQueryInput> {
        val errors = Validator.of(form)
        errors.check(ProblemaByCiapCidQueryInput::prontuarioId, Rules.required)
        // Skipped once prontuarioId fails, so an input missing all three ids reports only the
        // required-field error.
        if (errors.isValid() && (form.ciapId == null && form.cidId == null)) {
            errors.error("É necessário informar pelo menos uma CIAP 2 ou CID 10.")
        }
        return errors
    }

}
