/*
 * Validates an edit of a consultation by looking up the edited booking's citizen and agenda and
 * running the consultation validator with them, ignoring the booking itself.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * The edit of a consultation is checked as a new one of the same citizen in the same agenda, its own time not counting
 * as taken.
 */
@Component
class EditarAgendamentoConsultaInputValidator(
    private val agendamentoConsultaInputValidator: AgendamentoConsultaInputValidator,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val cidadaoByAgendadoIdQuery: CidadaoByAgendadoIdQuery,
) {

    /**
     * The citizen lookup also serves as an existence check: a missing booking stops here with one
     * error, before the agenda is read.
     */
    fun validate(input: EditarAgendamentoConsultaInput): Validator<AgendamentoConsultaInput> {
        val cidadaoId = cidadaoByAgendadoIdQuery.execute(input.agendamentoId)?.id
            ?: return Validator.of<AgendamentoConsultaInput>(input).apply { error("Agendamento não existe.") }
        // Ignoring its own id matters: moving a booking from 9:00–9:30 to 9:15–9:45 would
        // otherwise collide with itself.
        return agendamentoConsultaInputValidator.validate(
            input = input,
            lotacaoId = lotacaoIdByAgendadoIdQuery.execute(input.agendamentoId),
            cidadaoId = cidadaoId,
            agendamentoIdDesconsiderar = input.agendamentoId,
        )
    }
}
