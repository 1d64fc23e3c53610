/*
 * Carries one feature toggle's id and its enabled state from the service.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model

data class ConfiguracaoFeatureStateDto(
    val id: Long,
    val habilitado: Boolean
)
