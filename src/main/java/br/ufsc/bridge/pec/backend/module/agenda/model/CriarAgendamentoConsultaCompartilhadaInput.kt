package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * A consultation shared by two professionals: the host [lotacaoId] and the guest [lotacaoParticipanteId], at the same
 * time, with the citizen [cidadao] when there is one, and a video call when [videochamadaUuid] is given.
 */
data class CriarAgendamentoConsultaCompartilhadaInput(
    val lotacaoId: Long,
    val lotacaoParticipanteId: Long,
    val horarioInicial: Instant,
    val horarioFinal: Instant,
    val cidadao: Long? = null,
    val observacoes: String? = null,
    val videochamadaUuid: String? = null,
    val enviarEmailCidadao: Boolean = false,
)
