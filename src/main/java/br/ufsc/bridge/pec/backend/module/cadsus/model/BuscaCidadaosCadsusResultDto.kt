package br.ufsc.bridge.pec.backend.module.cadsus.model

/**
 * The citizens that the registry found for a search, or why there are none.
 */
class BuscaCidadaosCadsusResultDto(
    val uuid: String,
    val usuario: Long,
    var result: SincronizacaoCadsusResultEnum? = null,
    var cidadaos: List<CidadaoCadsus> = emptyList(),
)
