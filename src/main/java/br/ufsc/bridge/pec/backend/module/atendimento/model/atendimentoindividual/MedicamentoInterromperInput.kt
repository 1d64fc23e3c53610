package br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual

/**
 * A prescribed medicine to interrupt at the end of the attendance, with the reason.
 */
data class MedicamentoInterromperInput(
    val id: Long,
    val justificativa: String,
)
