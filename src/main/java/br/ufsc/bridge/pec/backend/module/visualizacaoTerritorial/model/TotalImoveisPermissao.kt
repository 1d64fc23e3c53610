package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

/**
 * Of the households that a filter finds, how many their registration can be updated on.
 */
data class TotalImoveisPermissao(
    val totalImoveis: Long,
    val totalImoveisPermitidos: Long,
)
