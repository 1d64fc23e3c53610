package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * The household and citizens whose pending fichas are processed.
 */
data class ProcessamentoTerritorioDto(
    val imovelId: Long? = null,
    val cidadaosIds: List<Long>,
)
