package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * A new time and details for the consultation [agendamentoId]; its lotação and citizen stay.
 */
data class EditarAgendamentoConsultaInput(
    val agendamentoId: Long,
    override val horario: Instant,
    override val horarioFinal: Instant? = null,
    override val isForaUbs: Boolean? = false,
    override val localAtendimento: Long? = null,
    override val observacoes: String? = null,
    val enviarEmailCidadao: Boolean = false,
) : AgendamentoConsultaInput
