/*
 * Checks a request to interrupt a medicine by loading its ReceitaMedicamento through the DAO. It
 * adds field or form errors to the FormError it returns, and the errors parameter lets a caller
 * pass a nested error holder instead of a fresh one.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.MedicamentoInterromperInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * A medicine to interrupt needs a reason, and must name a prescription that exists and is not
 * interrupted yet.
 */
@Component
class MedicamentoInterromperInputValidator(
    private val dao: DAO,
) {
    fun validate(
        input: MedicamentoInterromperInput,
        errors: FormError<MedicamentoInterromperInput> = Validator.of(input),
    ): FormError<MedicamentoInterromperInput> {
        errors.check(MedicamentoInterromperInput::justificativa, Rules.required)
        // A null result is reported on the id field. Only a prescription that was found is then
        // checked for interruption.
        val receita = dao.find(ReceitaMedicamento::class.java, input.id)
        if (receita == null) {
            errors.fieldError(MedicamentoInterromperInput::id, "Medicamento não encontrado.")
        } else if (receita.tratamentoInterrompido == true) {
            // The == true comparison treats a null tratamentoInterrompido as not interrupted. This
            // error belongs to the whole form, not to a field.
            errors.error("O tratamento deste medicamento já foi interrompido.")
        }
        return errors
    }
}
