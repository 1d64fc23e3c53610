package br.ufsc.bridge.pec.backend.module.modelopersonalizado.model

/**
 * Carries only a model's id and name, and whether the others see it.
 */
data class ModeloPersonalizadoSelectDto(
    val id: Long,
    val nome: String,
    val isPublico: Boolean? = null,
)
