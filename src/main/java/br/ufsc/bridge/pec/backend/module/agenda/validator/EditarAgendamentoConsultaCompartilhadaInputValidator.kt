/*
 * Validates an edit of a shared consultation by rebuilding it as a creation input and running the
 * shared consultation validator on it. The host and guest lotações are read from their bookings,
 * and the citizen from the host's booking. The two bookings are then passed as the ones to ignore.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * The edit of a shared consultation is checked as a new one between the same host and guest, with the same citizen,
 * the two bookings being edited not counting as taken. Only the host's booking of a shared consultation can be edited.
 */
@Component
class EditarAgendamentoConsultaCompartilhadaInputValidator(
    private val agendamentoConsultaCompartilhadaInputValidator: AgendamentoConsultaCompartilhadaInputValidator,
    private val agendamentoParticipanteIdByAgendamentoPrincipalIdQuery: AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val cidadaoByAgendadoIdQuery: CidadaoByAgendadoIdQuery,
) {

    /**
     * Returns Validator<*> because the refusal is on the edit input and the rest on the rebuilt
     * creation input.
     */
    fun validate(input: EditarAgendamentoConsultaCompartilhadaInput): Validator<*> {
        // A null here means the id is not a host booking with a guest, so nothing else is queried.
        val participanteId = agendamentoParticipanteIdByAgendamentoPrincipalIdQuery.execute(input.agendamentoId)
            ?: return Validator.of(input).apply { error("O agendamento não é o do anfitrião de uma consulta compartilhada.") }
        // The pair follows the validator's order, host booking first and guest booking second, so
        // each agenda ignores its own booking; a host booking with no citizen gives a null citizen
        // and skips the citizen check.
        return agendamentoConsultaCompartilhadaInputValidator.validate(
            CriarAgendamentoConsultaCompartilhadaInput(
                lotacaoId = lotacaoIdByAgendadoIdQuery.execute(input.agendamentoId),
                lotacaoParticipanteId = lotacaoIdByAgendadoIdQuery.execute(participanteId),
                horarioInicial = input.horarioInicial,
                horarioFinal = input.horarioFinal,
                cidadao = cidadaoByAgendadoIdQuery.execute(input.agendamentoId)?.id,
                observacoes = input.observacoes,
                videochamadaUuid = input.videochamadaUuid,
            ),
            input.agendamentoId to participanteId,
        )
    }
}
