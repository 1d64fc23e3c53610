package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

/**
 * The signature server's answer to a new document: the code under which it keeps the document until it is signed.
 */
data class AssinaturaDigitalCreateResponseDto(
    val codigo: String,
)
