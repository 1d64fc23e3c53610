package br.ufsc.bridge.pec.backend.module.agenda.model

/**
 * The planned consultations booked from an attendance (pre-natal and dental), each optional.
 */
data class AgendamentoConsultasPlanejadasAtendimentoInput(
    val preNatal: AgendamentoConsultaAtendimentoInput? = null,
    val odontologica: AgendamentoConsultaAtendimentoInput? = null,
)
