package br.ufsc.bridge.pec.backend.integration.model

/**
 * One row of a production report's table: what was counted, and how many.
 */
data class RelatorioProducaoItemDto(
    val descricao: String,
    val quantidade: Long,
)
