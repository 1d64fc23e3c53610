/*
 * Checks a form input against field rules, all gathered on one FormError: descricao is required
 * and at most 200 characters, observacao at most 200 characters, and dataRealizada must lie
 * between the citizen's birth date and the attendance start.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.validator

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedenteCirurgiaInternacaoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class CirurgiasInternacoesInputValidator {
    /**
     * Passing an existing FormError lets these checks add to a larger form's errors; the default
     * parameter sits before required ones, so callers omitting it must name the date arguments.
     */
    fun validate(
        input: AntecedenteCirurgiaInternacaoInput,
        validator: FormError<AntecedenteCirurgiaInternacaoInput> = Validator.of(input),
        dataInicioAtendimento: Instant,
        dataNascimentoCidadao: Instant,
    ): FormError<AntecedenteCirurgiaInternacaoInput> {
        // Each check returns the validator, so every rule runs against one FormError; both date
        // bounds pass true, and their messages allow an equal date.
        return validator
            .check(AntecedenteCirurgiaInternacaoInput::descricao, Rules.required)
            .check(AntecedenteCirurgiaInternacaoInput::descricao, Rules.maxLength(200))
            .check(AntecedenteCirurgiaInternacaoInput::observacao, Rules.maxLength(200))
            .check(
                AntecedenteCirurgiaInternacaoInput::dataRealizada,
                PecRules.after(
                    DateUtils.asLocalDate(dataNascimentoCidadao),
                    true,
                    "Deve ser posterior ou igual à data de nascimento do cidadão.",
                ),
            )
            .check(
                AntecedenteCirurgiaInternacaoInput::dataRealizada,
                PecRules.before(
                    DateUtils.asLocalDate(dataInicioAtendimento),
                    true,
                    "Data deve ser anterior ou igual à data atual.",
                ),
            )
    }
}
