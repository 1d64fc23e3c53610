package br.ufsc.bridge.pec.backend.module.modelopersonalizado.model

/**
 * Carries only a model's id and name.
 */
data class ModeloPersonalizadoSelectDto(
    val id: Long,
    val nome: String
)
