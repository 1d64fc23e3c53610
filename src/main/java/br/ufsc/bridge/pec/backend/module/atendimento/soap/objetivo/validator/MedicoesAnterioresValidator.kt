/*
 * Checks an earlier measurement record by running the shared checks first. Only if those all
 * passed does it require at least one of weight, height or head circumference. All errors collect
 * in one FormError, which is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError

import org.springframework.stereotype.Component

/**
 * An earlier measurement recorded in an individual attendance: the common checks, and at least
 * one of the measurements that an earlier record may hold (weight, height, head circumference).
 */
@Component
class MedicoesAnterioresValidator(
    private val medicoesAnterioresCommonValidator: MedicoesAnterioresCommonValidator,
) {

    /**
     * A caller may pass its own validator to collect these errors alongside others; otherwise a
     * fresh one is made for the input.
     */
    fun validate(
        input: MedicoesInput,
        dumValidatorStatus: DumValidatorStatus,
        validator: FormError<MedicoesInput> = Validator.of(input),
    ): FormError<MedicoesInput> = validator.also {
        medicoesAnterioresCommonValidator.validate(input, dumValidatorStatus, validator)
        // The isValid gate keeps the missing-measurement message off a record that already failed
        // the common checks; a valid record holding only, say, blood pressure still gets it.
        if (validator.isValid && input.peso == null && input.altura == null && input.perimetroCefalico == null) {
            validator.error("Pelo menos uma das medições deve ser preenchida.")
        }
    }
}
