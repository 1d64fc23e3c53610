package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.model

/**
 * Estabelecimento de saude para uso em loader
 */
data class EstabelecimentoSaudeLoaderDto(
    val id: Long,
    val tipoCoMs: Long,
    val subtipoCoMs: String?,
)
