/*
 * Rejects oral-health surveillance on a non-dental evaluation, then hands the same Validator to
 * the common checks, passing the childcare flag through from the caller.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

/**
 * The evaluation of an individual attendance: the common checks, and no oral-health surveillance,
 * which belongs to the dental attendance.
 */
@Component
class AvaliacaoInputValidator(
    private val avaliacaoInputCommonValidator: AvaliacaoInputCommonValidator,
) {

    fun validate(
        input: AvaliacaoInput,
        prontuarioId: Long,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        hasPuericultura: Boolean,
        errors: Validator<AvaliacaoInput> = Validator.of(input),
    ): Validator<AvaliacaoInput> {
        // Any surveillance sent here is an error; it is accepted only by the dental validator.
        errors.check(AvaliacaoInput::vigilanciaSaudeBucal, PecRules.notFilled)
        // Both steps write into the same errors, so the returned Validator holds the surveillance
        // error and the common errors together.
        return avaliacaoInputCommonValidator.validate(
            input = input,
            prontuarioId = prontuarioId,
            atendimentoProfissionalEditId = atendimentoProfissionalEditId,
            problemaValidatorStatus = problemaValidatorStatus,
            preNatalValidatorStatus = preNatalValidatorStatus,
            hasPuericultura = hasPuericultura,
            errors = errors,
        )
    }
}
