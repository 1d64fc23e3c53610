package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * A household with the members of its valid families, moved together to another micro-area.
 */
data class DadosTranspNucleoFamiliarDto(
    val imovel: ImovelReterritorializacaoDto,
    val cidadaos: Set<CidadaoReterritorializacaoDto>,
)
