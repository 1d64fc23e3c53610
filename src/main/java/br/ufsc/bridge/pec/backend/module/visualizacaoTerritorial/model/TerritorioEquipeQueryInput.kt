package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum

/**
 * A team's territory (its CNES and INE) in one kind of address, narrowed by street or village.
 */
data class TerritorioEquipeQueryInput(
    val cnes: String,
    val ine: String? = null,
    val tipoEndereco: TipoEnderecoEnum,
    val bairro: String? = null,
    val cep: String? = null,
    val logradouro: String? = null,
    val tipoLogradouroId: Long? = null,
    val dseiId: Long? = null,
    val poloBaseId: Long? = null,
    val aldeiaId: Long? = null,
)
