/*
 * Checks a citizen's self-reported health conditions against the citizen's sex and birth date, and
 * returns the checks collected in one Validator. Pregnancy fields depend on age and sex, and each
 * detail field depends on its paired yes/no flag. Free-text fields are held to a 100-character
 * maximum. Both age bounds are computed from today's date, so the allowed window moves with the
 * clock.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.validator

import br.ufsc.bridge.pec.backend.module.cidadao.model.CondicoesSaudeAutorreferidasInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.LocalDate

import org.apache.commons.lang3.BooleanUtils
import org.springframework.stereotype.Component

@Component
class CondicoesSaudeAutorreferidasInputValidator {
    fun validate(
        input: CondicoesSaudeAutorreferidasInput,
        sexo: Sexo,
        dataNascimento: LocalDate
    ): Validator<CondicoesSaudeAutorreferidasInput> {
        // Both bounds are birth dates counted back from today: a citizen aged 5 is born after the
        // lower bound, and one aged 65 is born before the upper bound, so both fall outside the
        // window.
        val limiteSuperiorIdadeGestante = LocalDate.now().minusYears(60L)
        val limiteInferiorIdadeGestante = LocalDate.now().minusYears(9L)

        val errors = Validator.of(input)

        // Pregnancy fields must stay empty outside the 9 to 60 age range or for male citizens
        if (dataNascimento > limiteInferiorIdadeGestante ||
            dataNascimento < limiteSuperiorIdadeGestante || sexo == Sexo.MASCULINO
        ) {
            errors.check(CondicoesSaudeAutorreferidasInput::stGestante, Rules.empty)
            errors.check(CondicoesSaudeAutorreferidasInput::maternidadeReferencia, Rules.empty)
        }

        // isNotTrue treats null like false, so a missing flag puts maternidadeReferencia under
        // Rules.empty. This can add a second empty check on top of the age and sex block above.
        if (BooleanUtils.isNotTrue(input.stGestante)) {
            errors.check(CondicoesSaudeAutorreferidasInput::maternidadeReferencia, Rules.empty)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::maternidadeReferencia, Rules.maxLength(100))
        }

        // isTrue is false for null, so an unanswered flag takes the empty branch. The same
        // flag-then-detail pattern repeats for the kidney and respiratory fields.
        if (BooleanUtils.isTrue(input.stDoencaCardiaca)) {
            errors.check(CondicoesSaudeAutorreferidasInput::doencaCardiaca, Rules.required)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::doencaCardiaca, Rules.empty)
        }

        if (BooleanUtils.isTrue(input.stProblemaRins)) {
            errors.check(CondicoesSaudeAutorreferidasInput::doencaRins, Rules.required)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::doencaRins, Rules.empty)
        }

        if (BooleanUtils.isTrue(input.stDoencaRespiratoria)) {
            errors.check(CondicoesSaudeAutorreferidasInput::doencasRespiratorias, Rules.required)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::doencasRespiratorias, Rules.empty)
        }

        if (BooleanUtils.isNotTrue(input.stInternacaoUltimos12Meses)) {
            errors.check(CondicoesSaudeAutorreferidasInput::causaInternacaoUltimos12Meses, Rules.empty)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::causaInternacaoUltimos12Meses, Rules.maxLength(100))
        }

        if (BooleanUtils.isNotTrue(input.stPlantasMedicinais)) {
            errors.check(CondicoesSaudeAutorreferidasInput::plantasMedicinais, Rules.empty)
        } else {
            errors.check(CondicoesSaudeAutorreferidasInput::plantasMedicinais, Rules.maxLength(100))
        }

        // The length rule runs inside notBlank, so whether it applies depends on the field's
        // content rather than on a flag.
        input.condicaoSaude1.notBlank {
            errors.check(CondicoesSaudeAutorreferidasInput::condicaoSaude1, Rules.maxLength(100))
        }
        input.condicaoSaude2.notBlank {
            errors.check(CondicoesSaudeAutorreferidasInput::condicaoSaude2, Rules.maxLength(100))
        }
        input.condicaoSaude3.notBlank {
            errors.check(CondicoesSaudeAutorreferidasInput::condicaoSaude3, Rules.maxLength(100))
        }

        // The caller receives every check registered above in a single Validator.
        return errors
    }
}
