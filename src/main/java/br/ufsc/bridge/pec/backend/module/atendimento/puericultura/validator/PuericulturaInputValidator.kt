/*
 * Adds field checks for the pre-natal, delivery and birth input to a form and returns that form. A
 * caller may pass an existing form so these errors join its own; otherwise a new form is built
 * from the input.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.validator

import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PrenatalPartoNascimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules.minRange
import br.ufsc.bridge.platform.validation.rules.Rules.range
import br.ufsc.bridge.platform.validation.rules.Rules.required
import org.springframework.stereotype.Component

/**
 * Validates the child-care data of the pre-natal, delivery and birth: the gestational age at birth
 * (up to 42 weeks and 6 days), the Apgar scores (0 to 10) and the birth measurements (not
 * negative). When isObrigatorio, the kinds of delivery and pregnancy must be given.
 */
@Component
class PuericulturaInputValidator {

    fun validatePrenatalPartoNascimento(
        input: PrenatalPartoNascimentoInput,
        isObrigatorio: Boolean,
        errors: FormError<PrenatalPartoNascimentoInput>? = null,
    ): FormError<PrenatalPartoNascimentoInput> {
        val form = errors ?: Validator.of(input)
        // The delivery and pregnancy kinds are required only when isObrigatorio. The range checks
        // below always run.
        if (isObrigatorio) {
            form.check(PrenatalPartoNascimentoInput::tipoParto, required)
            form.check(PrenatalPartoNascimentoInput::tipoGravidez, required)
        }
        // Weeks and extra days are checked separately, 0 to 42 and 0 to 6, so 42 weeks and 6 days
        // is the largest accepted pair.
        form.check(PrenatalPartoNascimentoInput::idadeGestacionalEmSemanas, range(0, 42))
        form.check(PrenatalPartoNascimentoInput::idadeGestacionalEmDias, range(0, 6))
        form.check(PrenatalPartoNascimentoInput::apgarPrimeiroMinuto, range(0, 10))
        form.check(PrenatalPartoNascimentoInput::apgarQuintoMinuto, range(0, 10))
        form.check(PrenatalPartoNascimentoInput::apgarDecimoMinuto, range(0, 10))
        // Weight, height and head circumference have only a lower bound, 0.
        form.check(PrenatalPartoNascimentoInput::peso, minRange(0))
        form.check(PrenatalPartoNascimentoInput::altura, minRange(0))
        form.check(PrenatalPartoNascimentoInput::perimetroCefalico, minRange(0))
        return form
    }
}
