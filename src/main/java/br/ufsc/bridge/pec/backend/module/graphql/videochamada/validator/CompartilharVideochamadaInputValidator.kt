/*
 * Checks the input for sharing a video call: the call's UUID and the recipient's email must both
 * be present, and the email must also pass the email-format rule. The principal parameter is not
 * read here.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.videochamada.model.CompartilharVideochamadaInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class CompartilharVideochamadaInputValidator{
    fun validate(input: CompartilharVideochamadaInput, principal: UserPrincipal): Validator<CompartilharVideochamadaInput>{
        val errors = Validator.of(input)
        // The chained checks all record on the same Validator, and that Validator is what the
        // method returns.
        errors.check(CompartilharVideochamadaInput::videochamadaUuid, Rules.required)
                .check(CompartilharVideochamadaInput::emailDestinatario, Rules.required)
                .check(CompartilharVideochamadaInput::emailDestinatario, Rules.email)

        return errors
    }
}
