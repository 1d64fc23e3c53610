package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model

/**
 * The shared cares and referrals of the prontuário [prontuarioId] (and of the others of its group).
 */
data class CompartilhamentoCuidadoPlanoQueryInput(
    val prontuarioId: Long,
)
