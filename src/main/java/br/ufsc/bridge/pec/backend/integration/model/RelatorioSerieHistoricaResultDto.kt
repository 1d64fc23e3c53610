package br.ufsc.bridge.pec.backend.integration.model

/**
 * One point of a production report's historical series: what was counted, in which month (yyyy-MM), and how many.
 */
data class RelatorioSerieHistoricaResultDto(
    val descricao: String,
    val competencia: String,
    val quantidade: Long,
)
