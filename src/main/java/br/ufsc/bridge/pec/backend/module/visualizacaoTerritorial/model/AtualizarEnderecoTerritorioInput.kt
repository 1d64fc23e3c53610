/*
 * Bundles a TerritorioMicroareaQueryInput filter with cep, bairro, logradouro fields and a
 * progressToken string as one immutable value.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

data class AtualizarEnderecoTerritorioInput(
    val filter: TerritorioMicroareaQueryInput,
    val cep: String,
    val bairro: String,
    val tipoLogradouroNuDne: String,
    val logradouro: String,
    val progressToken: String
)
