package br.ufsc.bridge.pec.backend.module.graphql.justificativa.model

/**
 * Opening the prontuário [prontuarioId] from the shared care [cuidadoCompartilhadoId]: to discuss the case, or with a
 * [justificativa].
 */
data class VisualizarCuidadoCompartilhadoInput(
    val prontuarioId: Long,
    val cuidadoCompartilhadoId: Long,
    val justificativa: String? = null,
    val isDiscutirCaso: Boolean = false,
)
