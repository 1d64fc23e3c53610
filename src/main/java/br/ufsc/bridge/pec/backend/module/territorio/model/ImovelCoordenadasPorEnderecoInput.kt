/*
 * A street address with every part required: municipality, street type, neighbourhood and street
 * name.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class ImovelCoordenadasPorEnderecoInput(
    val municipioId: Long,
    val tipoLogradouroId: Long,
    val bairro: String,
    val logradouro: String,
)
