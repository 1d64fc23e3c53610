/*
 * Holds one address record as an immutable value, where only id, address type and property count
 * are required.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum

/**
 * Every nullable field defaults to null, so callers can pass just id, tipoEndereco and
 * numeroImoveis by name; equality compares all fields.
 */
data class LogradouroTerritorioDto(
    val id: String,
    val logradouro: String? = null,
    val tipoLogradouroNome: String? = null,
    val tipoLogradouroId: Long? = null,
    val tipoLogradouroDne: String? = null,
    val bairro: String? = null,
    val municipioId: Long? = null,
    val cep: String? = null,
    val dseiId: Long? = null,
    val poloBaseId: Long? = null,
    val aldeiaId: Long? = null,
    val municipioAldeiaId: Long? = null,
    val tipoEndereco: TipoEnderecoEnum,
    val numeroImoveis: Long
)
