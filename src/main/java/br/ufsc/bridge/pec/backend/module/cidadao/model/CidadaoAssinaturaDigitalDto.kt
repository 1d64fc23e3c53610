package br.ufsc.bridge.pec.backend.module.cidadao.model

import java.time.LocalDate

/**
 * The citizen that a digitally signed document is issued to.
 */
data class CidadaoAssinaturaDigitalDto(
    val nome: String,
    val nomeSocial: String?,
    val cpf: String?,
    val cns: String?,
    val dataNascimento: LocalDate?,
    val email: String?,
)
