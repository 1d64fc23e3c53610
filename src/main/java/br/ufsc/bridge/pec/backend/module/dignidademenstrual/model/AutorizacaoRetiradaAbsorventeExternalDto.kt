package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

// Autorização de retirada de absorventes
data class AutorizacaoRetiradaAbsorventeExternalDto(
    val cns: String?,
    val dtEmissaoCertificado: String?,
    val dtNascimento: String?,
    val dtValidade: String?,
    val hash: String?,
    val nome: String?,
    val nomeMae: String?,
    val nomeSocial: String?,
    val qtCertificadoGerado: Long?,
    val rms: RmsEstadoExternalDto?
)
