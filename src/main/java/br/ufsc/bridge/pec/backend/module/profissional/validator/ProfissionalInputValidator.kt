/*
 * Validates a professional's registration form into one Validator. Every field rule is checked
 * first. Only afterwards, and only if the CPF passed its own rules, is ProfissionalService asked
 * whether the CPF is already registered.
 */
package br.ufsc.bridge.pec.backend.module.profissional.validator

import br.ufsc.bridge.pec.backend.module.profissional.model.MProfissionalInputDto
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.backend.validation.rules.DataNascimentoRule
import br.ufsc.bridge.pec.backend.validation.rules.NomeRule
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Checks a professional's registration form: name, CPF (valid and not in use by another
 * professional), birth date and sex are required; CNS, e-mail and phone must be valid when given.
 */
@Component
class ProfissionalInputValidator(private val profissionalService: ProfissionalService) {

    /**
     * The checks do not stop at the first failure, so one field can collect several errors. CNS,
     * e-mail and phone have no required check, so their own rules decide how an empty value is
     * treated.
     */
    fun validate(form: ProfissionalInputDto): Validator<ProfissionalInputDto> {
        val meta = MProfissionalInputDto.meta
        val errors = Validator.of(form)

        errors.check(meta.nomeCivil, required())
        errors.check(meta.nomeCivil, NomeRule())
        errors.check(meta.nomeSocial, NomeRule())
        errors.check(meta.cpf, required())
        errors.check(meta.cpf, Rules.cpf)
        errors.check(meta.cns, Rules.cns)
        errors.check(meta.dataNascimento, required())
        errors.check(meta.dataNascimento, DataNascimentoRule())
        errors.check(meta.sexo, required())
        errors.check(meta.email, Rules.email)
        errors.check(meta.telefone, Rules.phone)

        // Passing form.id lets the service leave out the professional being edited, so saving an
        // unchanged CPF is not flagged as already in use.
        if (errors.isValid(meta.cpf) && profissionalService.isCpfJaCadastrado(form.cpf, form.id)) {
            errors.fieldError(meta.cpf, "CPF já cadastrado.")
        }
        return errors
    }

    /**
     * Rules.required is a raw Rule; this gives it the type of the field it checks.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <F> required(): Rule<F> = Rules.required as Rule<F>
}
