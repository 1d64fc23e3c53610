package br.ufsc.bridge.pec.backend.module.agenda.model

/**
 * The consultations booked when an attendance ends: a one-off one and the planned ones.
 */
data class AgendamentoConsultasAtendimentoInput(
    val avulsa: AgendamentoConsultaAtendimentoInput? = null,
    val planejadas: AgendamentoConsultasPlanejadasAtendimentoInput? = null,
    val enviarComprovantesParaCidadao: Boolean = false,
) {
    /** True when no consultation was booked, one-off or planned. */
    fun isEmpty() = avulsa == null && planejadas?.preNatal == null && planejadas?.odontologica == null
}
