/*
 * Checks the end of a pregnancy against the dates of the attendance, the citizen and the
 * pregnancy. The attendance date and birth date come from ProblemaValidatorStatus, and the
 * pregnancy start comes from PreNatalValidatorStatus. Errors accumulate on a validator of the
 * input, which is new unless the caller passes one, and that validator is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.EncerrarGestacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The end of a pregnancy: its kind and the outcome date are required, and the date lies between
 * the start of the pregnancy (or the citizen's birth, when the pregnancy has no start) and the
 * attendance date.
 */
@Component
class EncerrarGestacaoInputValidator {

    fun validate(
        input: EncerrarGestacaoInput,
        problemaValidatorStatus: ProblemaValidatorStatus,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        errors: FormError<EncerrarGestacaoInput> = Validator.of(input),
    ): FormError<EncerrarGestacaoInput> {
        // This is positional destructuring: the first two components of ProblemaValidatorStatus
        // must stay the attendance start and the birth date, in that order.
        val (dataInicioAtendimento, dataNascimentoCidadao) = problemaValidatorStatus
        errors.check(EncerrarGestacaoInput::tipoGravidez, Rules.required)
            .check(EncerrarGestacaoInput::dataDesfecho, Rules.required)
            .check(EncerrarGestacaoInput::dataDesfecho, PecRules.before(dataInicioAtendimento, true, "Deve ser anterior ou igual à Data do atendimento."))
        // Only one lower bound applies: the pregnancy start when PreNatalValidatorStatus has one,
        // the birth date otherwise, each inclusive as its message says.
        preNatalValidatorStatus.dataInicioGestacao.notNull { dataInicioGestacao ->
            errors.check(EncerrarGestacaoInput::dataDesfecho, PecRules.after(dataInicioGestacao, true, "Deve ser posterior ou igual à Data de início da gestação."))
        } ?: errors.check(EncerrarGestacaoInput::dataDesfecho, PecRules.after(dataNascimentoCidadao, true, "Deve ser posterior ou igual à Data de nascimento do cidadão."))
        return errors
    }
}
