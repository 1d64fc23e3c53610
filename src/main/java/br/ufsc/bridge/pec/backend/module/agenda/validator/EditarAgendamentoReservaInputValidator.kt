/*
 * Validates an edit of a reservation by finding the agenda of the edited booking and running the
 * reservation validator there.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * The edit of a reservation is checked as a new one in the same agenda, its own time not counting as taken.
 */
@Component
class EditarAgendamentoReservaInputValidator(
    private val agendamentoReservaInputValidator: AgendamentoReservaInputValidator,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
) {

    /**
     * Passes the booking's own id as the one to ignore, so a reservation moved within its own time
     * does not clash with itself; the agenda always comes from the stored booking.
     */
    fun validate(input: EditarAgendamentoReservaInput): Validator<AgendamentoReservaInput> =
        agendamentoReservaInputValidator.validate(input, lotacaoIdByAgendadoIdQuery.execute(input.agendamentoId), input.agendamentoId)
}
