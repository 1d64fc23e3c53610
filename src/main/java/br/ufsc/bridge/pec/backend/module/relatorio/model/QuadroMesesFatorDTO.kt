package br.ufsc.bridge.pec.backend.module.relatorio.model

/**
 * For a number of tables asked at once, the most months that a production report may span.
 */
data class QuadroMesesFatorDTO(
    val meses: Int,
)
