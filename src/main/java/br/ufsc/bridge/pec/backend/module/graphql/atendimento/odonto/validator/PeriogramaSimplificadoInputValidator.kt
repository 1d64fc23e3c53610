/*
 * Validates a simplified periodontal-chart input by recording rule checks into one FormError and
 * returning it. Each of the six sextant fields must be present and must match the shared pattern,
 * and the observation is capped at 400 characters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class PeriogramaSimplificadoInputValidator {

    /**
     * Accepts a single digit from 0 to 4, optionally followed by one asterisk, or a lone "x"; for
     * example "3" and "3*" pass, while "5", "33" and "xx" fail.
     */
    private val regexPeriogramaSimplificado = "^[0-4]{1}\\*?\$|^x\$"

    /**
     * The errors parameter defaults to a fresh FormError built from the input, so a caller can
     * pass its own to collect these errors alongside others.
     */
    fun validate(
            input: PeriogramaSimplificadoInput,
            errors: FormError<PeriogramaSimplificadoInput> = Validator.of(input)
    ): FormError<PeriogramaSimplificadoInput> {

        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante1, Rules.required)
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante2, Rules.required)
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante3, Rules.required)
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante4, Rules.required)
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante5, Rules.required)
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante6, Rules.required)

        errors.check(PeriogramaSimplificadoInput::observacao, Rules.maxLength(400))

        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante1, Rules.match(regexPeriogramaSimplificado))
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante2, Rules.match(regexPeriogramaSimplificado))
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante3, Rules.match(regexPeriogramaSimplificado))
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante4, Rules.match(regexPeriogramaSimplificado))
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante5, Rules.match(regexPeriogramaSimplificado))
        errors.check(PeriogramaSimplificadoInput::avaliacaoSextante6, Rules.match(regexPeriogramaSimplificado))

        return errors
    }
}
