package br.ufsc.bridge.pec.backend.integration.model

/**
 * One row of a production report's age-range table: the range, and how many of each sex.
 */
data class RelatorioProducaoFaixaEtariaItemDto(
    val faixaEtaria: String,
    val masculino: Long,
    val feminino: Long,
)
