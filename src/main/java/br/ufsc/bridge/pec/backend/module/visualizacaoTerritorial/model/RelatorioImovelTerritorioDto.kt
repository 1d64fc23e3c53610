package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

/**
 * A household of the territory CSV export with its address, its kind, its long-stay institution
 * and its families (each with its citizens).
 */
data class RelatorioImovelTerritorioDto(
    val imovelId: Long,
    val logradouro: String? = null,
    val tipoLogradouroNome: String? = null,
    val numero: String? = null,
    val cep: String? = null,
    val bairro: String? = null,
    val complemento: String? = null,
    val pontoReferencia: String? = null,
    val tipoEndereco: String? = null,
    val dsei: String? = null,
    val poloBase: String? = null,
    val aldeia: String? = null,
    val ufAldeia: String? = null,
    val municipioAldeia: String? = null,
    val numeroResidenciaIndigena: String? = null,
    val familias: Set<RelatorioFamiliaTerritorioDto> = linkedSetOf(),
    val statusRecusaCadastro: Boolean = false,
    val tipoImovelId: Long? = null,
    val tipoImovelDescricao: String? = null,
    val nomeInstituicaoPermanencia: String? = null,
    val possuiOutrosProfsVinculados: Boolean? = null,
    val nomeResponsavelTecnico: String? = null,
    val cnsResponsavelTecnico: String? = null,
    val possuiInconsistencia: Boolean? = null,
)
