package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

/**
 * How far a batch over households has gone: processados of total.
 */
data class AtualizacaoImoveisProgressDto(
    val processados: Int,
    val total: Int,
)
