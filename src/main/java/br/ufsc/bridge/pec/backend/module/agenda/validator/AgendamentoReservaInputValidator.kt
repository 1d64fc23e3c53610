/*
 * Validates a reservation, for creation and for edit, into one Validator, stopping later checks
 * once an error is recorded. It resolves once whether the lotação is home care and feeds that to
 * both the duration lookup and the collision check. Field rules and times always run; the lotação
 * and day checks run only if those pass, and the collision check only after that.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.DuracaoAgendamentoByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.validator.model.HorarioProperties
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtencaoDomiciliarQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * A reservation: its reason, its notes, its times (as a booking's, with no least or most length), the lotação active,
 * the day not closed, and no booking or reservation already in the time.
 */
@Component
class AgendamentoReservaInputValidator(
    private val agendamentoCommonValidator: AgendamentoCommonValidator,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val lotacaoIsAtencaoDomiciliarQuery: LotacaoIsAtencaoDomiciliarQuery,
) {

    /**
     * On creation the agenda is the one named in the input, and no booking is ignored.
     */
    fun validate(input: CriarAgendamentoReservaInput): Validator<AgendamentoReservaInput> =
        validate(input, input.lotacaoAgendada)

    /**
     * lotacaoId is passed separately because an edit's input names only the booking;
     * agendamentoIdDesconsiderar keeps the edited reservation from clashing with itself.
     */
    fun validate(
        input: AgendamentoReservaInput,
        lotacaoId: Long,
        agendamentoIdDesconsiderar: Long? = null,
    ): Validator<AgendamentoReservaInput> {
        val errors = Validator.of(input)
        errors.check(AgendamentoReservaInput::motivoReserva, Rules.required)
            .check(AgendamentoReservaInput::observacoes, agendamentoCommonValidator.getObservacoesMaxLength())
        // Queried once and reused, so the duration lookup and the collision check agree on the
        // lotação's kind.
        val isAtencaoDomiciliar = lotacaoIsAtencaoDomiciliarQuery.execute(lotacaoId)
        // Unlike the shared consultation, no limites are passed here.
        agendamentoCommonValidator.validateHorarios(
            horarioInicial = input.horarioInicial,
            horarioFinal = input.horarioFinal,
            duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoId, isAtencaoDomiciliar),
            horarioProperties = HorarioProperties(AgendamentoReservaInput::horarioInicial, AgendamentoReservaInput::horarioFinal),
            errors = errors,
        )
        // Skipped when reason, notes or times already failed, so no agenda lookups run on bad
        // input.
        if (errors.isValid) {
            agendamentoCommonValidator.validateLotacaoAtiva(lotacaoId, errors)
            agendamentoCommonValidator.validateDiaFechamento(lotacaoId, input.horarioInicial, errors)
        }
        if (errors.isValid) {
            // Runs last, after the agenda itself has been accepted.
            agendamentoCommonValidator.validateHorarioOcupado(
                lotacaoId = lotacaoId,
                horarioInicial = input.horarioInicial,
                horarioFinal = input.horarioFinal,
                isAtencaoDomiciliar = isAtencaoDomiciliar,
                agendamentoIdDesconsiderar = agendamentoIdDesconsiderar,
                property = AgendamentoReservaInput::horarioInicial,
                errors = errors,
            )
        }
        return errors
    }
}
