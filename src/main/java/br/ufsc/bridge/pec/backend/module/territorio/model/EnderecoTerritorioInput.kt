package br.ufsc.bridge.pec.backend.module.territorio.model

/**
 * A street address of a household.
 */
data class EnderecoTerritorioInput(
    val cep: String? = null,
    val ufId: Long? = null,
    val municipioId: Long? = null,
    val bairro: String? = null,
    val tipoLogradouroId: Long? = null,
    val logradouro: String? = null,
    val numero: String? = null,
    val semNumero: Boolean? = null,
    val complemento: String? = null,
    val pontoReferencia: String? = null,
)
