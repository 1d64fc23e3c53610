/*
 * Adds the dental checks on oral-health surveillance to the given Validator, then runs the common
 * evaluation checks on that same Validator, so all errors land in one result. Callers may pass
 * their own Validator to collect into.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.VigilanciaSaudeBucalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The evaluation of a dental attendance: the common checks, with the oral-health surveillance
 * required (at least one situation, none repeated). A dental attendance has no childcare.
 */
@Component
class AvaliacaoInputForAtendimentoOdontoValidator(
    private val avaliacaoInputCommonValidator: AvaliacaoInputCommonValidator,
) {

    fun validate(
        input: AvaliacaoInput,
        prontuarioId: Long,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        errors: Validator<AvaliacaoInput> = Validator.of(input),
    ): Validator<AvaliacaoInput> {
        // A missing surveillance fails here, and the nested checks below are skipped.
        errors.check(AvaliacaoInput::vigilanciaSaudeBucal, Rules.required)
        input.vigilanciaSaudeBucal.notNull { vigilancia ->
            errors.formError(AvaliacaoInput::vigilanciaSaudeBucal, Validator.of(vigilancia).apply {
                // An empty or missing type list fails the first check. The second compares the
                // types themselves, so the same type given twice fails.
                check(VigilanciaSaudeBucalInput::tiposVigilancia, Rules.required)
                check(VigilanciaSaudeBucalInput::tiposVigilancia, PecRules.noDuplicates { it })
            })
        }
        // Childcare is always false here, so the common checks run as for an attendance without
        // it.
        return avaliacaoInputCommonValidator.validate(
            input = input,
            prontuarioId = prontuarioId,
            atendimentoProfissionalEditId = atendimentoProfissionalEditId,
            problemaValidatorStatus = problemaValidatorStatus,
            preNatalValidatorStatus = preNatalValidatorStatus,
            hasPuericultura = false,
            errors = errors,
        )
    }
}
