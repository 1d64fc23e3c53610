package br.ufsc.bridge.pec.backend.module.cadsus.model

/**
 * A field of the local citizen that the registry's record changed, with its new value as shown.
 */
data class CampoAlteradoCadsusDto(
    val campo: String,
    val valor: String?,
)
