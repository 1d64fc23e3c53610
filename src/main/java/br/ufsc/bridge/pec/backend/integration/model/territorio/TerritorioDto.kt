package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * The team and micro-area that the re-territorialised fichas are written under.
 */
data class TerritorioDto(
    val cnes: String,
    val ine: String?,
    val cns: String,
    val cbo2002: String,
    val microarea: String,
)
