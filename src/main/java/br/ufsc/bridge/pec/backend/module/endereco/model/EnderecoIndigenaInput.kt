package br.ufsc.bridge.pec.backend.module.endereco.model

/**
 * The address of a citizen living in an aldeia: DSEI, polo base and aldeia, with the municipality, UF and number.
 */
data class EnderecoIndigenaInput(
    val dseiResidenciaId: Long? = null,
    val poloBaseResidenciaId: Long? = null,
    val aldeiaResidenciaId: Long? = null,
    val municipioId: Long? = null,
    val ufId: Long? = null,
    val numero: String? = null,
)
