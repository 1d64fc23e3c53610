/*
 * Checks a reminder save request and collects the problems in a FormError. Callers may pass their
 * own FormError to gather these errors with other checks; otherwise a fresh one from
 * Validator.of(input) is used. Field rules run first; after them, and only for an existing
 * reminder, one database lookup checks that it exists and who wrote it.
 */
package br.ufsc.bridge.pec.backend.module.lembrete.validator

import br.gov.bradebex.esus.model.res.Lembrete
import br.ufsc.bridge.pec.backend.module.lembrete.model.LembreteSaveInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

@Component
class LembreteSaveInputValidator(
    private val dao: DAO,
) {

    /**
     * Description (up to 1000 characters), visibility and situation are required; an existing
     * reminder must exist, and a private one may only be changed by the professional who wrote it.
     */
    fun validate(
        input: LembreteSaveInput,
        profissionalId: Long,
        errors: FormError<LembreteSaveInput> = Validator.of(input),
    ): FormError<LembreteSaveInput> {
        errors.check(LembreteSaveInput::descricao, Rules.required)
        errors.check(LembreteSaveInput::descricao, Rules.maxLength(1000))
        errors.check(LembreteSaveInput::visibilidadePublica, Rules.required)
        errors.check(LembreteSaveInput::ativo, Rules.required)

        // A new reminder (null id) skips the lookup entirely.
        input.id?.let { id ->
            val lembrete = dao.find(Lembrete::class.java, id)
            if (lembrete == null) {
                errors.fieldError(LembreteSaveInput::id, "Lembrete não encontrado.")
            } else if (lembrete.profissionalCriador?.id != profissionalId && input.visibilidadePublica == false) {
                errors.error("Somente o profissional que criou o lembrete pode torná-lo privado.")
            }
        }
        return errors
    }
}
