package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

/**
 * Who issues a signed document: the professional, his class council, the health unit of his access and the kind of
 * document (atestado, prescricao, atendimento).
 */
data class AssinaturaDigitalEmissorDto(
    val nome: String,
    val cpf: String?,
    val cns: String?,
    val email: String?,
    val numeroConselhoClasse: String?,
    val siglaConselhoClasse: String?,
    val ufConselhoClasse: String?,
    val cbo: AssinaturaDigitalCboDto?,
    val nomeUnidadeSaude: String?,
    val cnesUnidadeSaude: String?,
    val tipoDocumento: String,
)
