/*
 * Validates a request to close a lotação's agenda over a date period, gathering every error into
 * one Validator that is returned to the caller. validate runs the required checks, nests the
 * period's own rules from validatePeriodo, and applies the especifique rule tied to motivo. Only
 * when periodo and idLotacao are valid does it compare the dates and call
 * validatePeriodoEntreDatas, which queries the two injected commands.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.validator

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.fechamento.command.FechamentoAgendaHasAgendamento
import br.ufsc.bridge.pec.backend.module.fechamento.command.FechamentoAgendaHasConflitos
import br.ufsc.bridge.pec.backend.module.fechamento.model.FechamentoAgendaInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.agenda.MotivoFechamentoDbEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class FechamentoAgendaInputValidator(
    private val hasConflitosHorarios: FechamentoAgendaHasConflitos,
    private val hasAgendamento: FechamentoAgendaHasAgendamento
) {

    fun validate(input: FechamentoAgendaInput): Validator<FechamentoAgendaInput> {
        val errors = Validator.of(input)

        errors.check(FechamentoAgendaInput::periodo, Rules.required)
        errors.check(FechamentoAgendaInput::idLotacao, Rules.required)
        errors.check(FechamentoAgendaInput::motivo, Rules.required)
        // The period's own date rules are recorded as a nested result under periodo.
        errors.formError(FechamentoAgendaInput::periodo, validatePeriodo(input.periodo))

        // Especifique is required, up to 300 characters, only for OUTRO; for any other motivo a
        // non-blank especifique is reported on motivo, not on especifique.
        if (MotivoFechamentoDbEnum.OUTRO == input.motivo) {
            errors.check(FechamentoAgendaInput::especifique, Rules.required)
            errors.check(FechamentoAgendaInput::especifique, Rules.maxLength(300))

        }else
            if (!input.especifique.isNullOrBlank())
            errors.fieldError(FechamentoAgendaInput::motivo, "O campo especifique não deve ser preenchido para motivos diferentes de Outro.")

        // The non-null assertion on startDate relies on the required rules above having passed.
        if (errors.isValid(FechamentoAgendaInput::periodo))
        {
            if (input.periodo.startDate!!.isAfter(input.periodo.endDate)) {
                errors.fieldError(FechamentoAgendaInput::periodo, "A data inicial não pode ser posterior à data final.")
            }
            // The lookups need a lotação id, so they are skipped when idLotacao has errors.
            if (errors.isValid(FechamentoAgendaInput::idLotacao)) {
                validatePeriodoEntreDatas(input, errors)
            }
        }

        return errors
    }

    /**
     * Date order is checked in validate, not here.
     */
    fun validatePeriodo(input: Period): Validator<Period> {
        val errors = Validator.of(input)

        errors.check(Period::startDate, Rules.required)
        errors.check(Period::endDate, Rules.required)
        errors.check(Period::startDate, PecRules.afterToday)
        errors.check(Period::endDate, PecRules.afterToday)

        return errors
    }

    /**
     * Adds errors to the caller's Validator; both queries always run, so one period can get both
     * messages.
     */
    fun validatePeriodoEntreDatas(
        input: FechamentoAgendaInput,
        errors: Validator<FechamentoAgendaInput>
    ) {
        if (hasConflitosHorarios.execute(input.idLotacao, input.periodo.startDate, input.periodo.endDate)) {
            errors.fieldError(FechamentoAgendaInput::periodo, "Já existe um fechamento envolvendo o intervalo informado.")
        }
        if (hasAgendamento.execute(input.idLotacao, input.periodo.startDate, input.periodo.endDate)) {
            errors.fieldError(FechamentoAgendaInput::periodo, "Existe pelo menos um cidadão agendado ou uma reserva de horário para o período selecionado.")
        }
    }

}
