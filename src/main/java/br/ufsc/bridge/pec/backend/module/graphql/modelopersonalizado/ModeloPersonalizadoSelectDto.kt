package br.ufsc.bridge.pec.backend.module.graphql.modelopersonalizado

/**
 * Carries a model's id, name and whether other professionals may use it.
 */
data class ModeloPersonalizadoSelectDto(
    val id: Long,
    val nome: String,
    val isPublico: Boolean? = null,
)
