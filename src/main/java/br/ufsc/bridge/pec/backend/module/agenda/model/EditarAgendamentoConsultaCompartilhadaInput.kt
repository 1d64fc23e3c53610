package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * A new time and details for the shared consultation whose host booking is [agendamentoId].
 */
data class EditarAgendamentoConsultaCompartilhadaInput(
    val agendamentoId: Long,
    val horarioInicial: Instant,
    val horarioFinal: Instant,
    val observacoes: String? = null,
    val videochamadaUuid: String? = null,
    val enviarEmailCidadao: Boolean = false,
)
