/*
 * Carries the data for editing an existing reservation: agendamentoId selects the target, and the
 * other fields implement AgendamentoReservaInput.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.model.enums.MotivoAgendamentoReservaEnum
import java.time.Instant

data class EditarAgendamentoReservaInput(
    val agendamentoId: Long,
    override val horarioInicial: Instant,
    override val horarioFinal: Instant,
    override val motivoReserva: MotivoAgendamentoReservaEnum,
    override val especificacaoMotivoReserva: String? = null,
    override val observacoes: String? = null
) : AgendamentoReservaInput
