package br.ufsc.bridge.pec.backend.module.graphql.justificativa.model

/**
 * Why the professional opens the prontuário [prontuarioId].
 */
data class JustificativaVisualizarProntuarioInput(
    val prontuarioId: Long,
    val justificativa: String,
)
