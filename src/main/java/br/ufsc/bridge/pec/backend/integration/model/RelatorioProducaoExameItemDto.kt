package br.ufsc.bridge.pec.backend.integration.model

/**
 * One row of a production report's exam table: the exam, how many times requested and how many evaluated.
 */
data class RelatorioProducaoExameItemDto(
    val descricao: String,
    val solicitados: Long,
    val avaliados: Long,
)
