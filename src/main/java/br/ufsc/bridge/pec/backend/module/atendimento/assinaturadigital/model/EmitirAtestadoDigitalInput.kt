package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

/**
 * The atestado already signed on the signature server (codigoDocumento), to be issued and sent to the citizen.
 */
data class EmitirAtestadoDigitalInput(
    val atendimentoId: Long,
    val cidadaoId: Long,
    val codigoDocumento: String,
    val emailCidadao: String,
    val atestadoId: Long? = null,
)
