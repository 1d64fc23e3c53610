package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * Whether the citizen is in the Bolsa Família list, and the list's vigência (semester/year) when so.
 */
data class BeneficiarioBolsaFamiliaDto(
    val cidadaoId: Long,
    val beneficiario: Boolean = false,
    val vigencia: String? = null,
)
