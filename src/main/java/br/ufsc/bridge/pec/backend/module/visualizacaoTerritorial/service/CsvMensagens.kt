package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.service

/**
 * What a CSV export tells when it ends: the file's name on success, the log's text on failure.
 */
data class CsvMensagens(
    val sucesso: String,
    val erro: String,
)
