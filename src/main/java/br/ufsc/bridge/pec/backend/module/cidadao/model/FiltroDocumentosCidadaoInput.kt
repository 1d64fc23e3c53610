package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * Documents to find citizens by: CPF, CNS, birth certificate number (DNV) and NIS/PIS/PASEP; blank ones are not
 * looked for.
 */
data class FiltroDocumentosCidadaoInput(
    val cpf: String? = null,
    val cns: String? = null,
    val dnv: String? = null,
    val nis: String? = null,
)
