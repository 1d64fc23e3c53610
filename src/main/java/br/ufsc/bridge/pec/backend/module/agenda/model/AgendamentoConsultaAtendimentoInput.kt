package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * A consultation booked from an attendance: the citizen is the one attended.
 */
data class AgendamentoConsultaAtendimentoInput(
    val lotacao: Long,
    override val horario: Instant,
    override val horarioFinal: Instant? = null,
    override val isForaUbs: Boolean? = false,
    override val localAtendimento: Long? = null,
    override val observacoes: String? = null,
) : AgendamentoConsultaInput
