package br.ufsc.bridge.pec.backend.module.territorio.model

/**
 * The address of a household in an indigenous village: DSEI, polo base and aldeia, with the
 * house's number there.
 */
data class EnderecoIndigenaTerritorioInput(
    val ufId: Long,
    val municipioId: Long? = null,
    val dseiId: Long,
    val poloBaseId: Long,
    val aldeiaId: Long,
    val numero: String? = null,
)
