package br.ufsc.bridge.pec.backend.integration.model

/**
 * An appointment cancelled because the citizen can no longer attend it; the participant's booking
 * when the appointment is shared with another professional.
 */
data class AgendamentoFuturoDto(
    val agendamentoPrincipalId: Long,
    val agendamentoParticipanteId: Long?,
)
