/*
 * Checks a dental attendance's objective section with one chain of field checks on a single
 * validator. Measurements are handed to ObjetivoInputValidator.validateMedicoes, and its result is
 * nested under medicoes. The two kinds of attendance therefore share exactly the same measurement
 * and DUM rules.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The objective section of a dental attendance: text and measurements as in the individual one;
 * childcare, food-consumption markers and the IVCF-20 don't belong to it.
 */
@Component
class ObjetivoInputForAtendimentoOdontoValidator(
    private val objetivoInputValidator: ObjetivoInputValidator,
) {

    fun validate(
        input: ObjetivoInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        atendimentoProfissionalEditId: Long,
    ): Validator<ObjetivoInput> = Validator.of(input).apply {
        // The text limit and the three notFilled checks are chained on the same validator, and
        // each reports on its own field.
        check(ObjetivoInput::texto, Rules.richTextMaxLength(4000))
            .check(ObjetivoInput::puericultura, PecRules.notFilled)
            .check(ObjetivoInput::marcadoresConsumoAlimentar, PecRules.notFilled)
            .check(ObjetivoInput::ivcf, PecRules.notFilled)
        // Measurements are checked only when sent. validateMedicoes builds its own validator here
        // because none is passed, and the pre-natal status goes on to the DUM check.
        input.medicoes.notNull {
            formError(ObjetivoInput::medicoes, objetivoInputValidator.validateMedicoes(it, infoAtendimento, preNatalValidatorStatus))
        }
    }
}
