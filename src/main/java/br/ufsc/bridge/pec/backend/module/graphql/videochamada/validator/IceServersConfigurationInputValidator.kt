/*
 * Validates the input for ICE server configuration: userCpf must be present and must pass the CPF
 * rule, with the outcome returned as a Validator.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.validator

import br.ufsc.bridge.pec.backend.module.graphql.videochamada.model.IceServersConfigurationInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class IceServersConfigurationInputValidator {
    fun validate(input: IceServersConfigurationInput): Validator<IceServersConfigurationInput> {
        val errors = Validator.of(input)
        errors.check(IceServersConfigurationInput::userCpf, Rules.required)
            .check(IceServersConfigurationInput::userCpf, Rules.cpf)
        return errors
    }
}
