package br.ufsc.bridge.pec.backend.module.info.model

/**
 * One feature flag as the web client sees it: id, name (FOO_ENABLED) and value.
 */
data class FlagInfo(
    val id: Long,
    val nome: String,
    val habilitado: Boolean,
)
