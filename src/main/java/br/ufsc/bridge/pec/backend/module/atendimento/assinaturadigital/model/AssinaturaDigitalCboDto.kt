/*
 * Carries a CBO for the signature server: its 2002 code and an optional name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

data class AssinaturaDigitalCboDto(
    val nome: String?,
    val cbo2002: String,
)
