/*
 * Validates an e-mail update without looking at any stored data: the e-mail is required, must be a
 * valid address and may hold at most 50 characters.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.validator

import br.ufsc.bridge.pec.backend.module.cidadao.model.AtualizarEmailCidadaoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class AtualizarEmailCidadaoInputValidator {

    fun validate(input: AtualizarEmailCidadaoInput): Validator<AtualizarEmailCidadaoInput> {

        val errors = Validator.of(input)

        errors.check(AtualizarEmailCidadaoInput::email, Rules.required)
        errors.check(AtualizarEmailCidadaoInput::email, Rules.email)
        errors.check(AtualizarEmailCidadaoInput::email, Rules.maxLength(50))

        // All three checks are recorded on the same Validator, which is returned.
        return errors

    }

}
