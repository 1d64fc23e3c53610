package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

// Dados enviados para emitir a autorização de retirada de absorventes
data class AutorizacaoRetiradaAbsorventeEmissaoExternalInput(
    val cnes: String?,
    val cns: String?,
    val cpf: String?,
    val dtNascimento: String?,
    val nome: String?,
    val nomeMae: String?,
    val rms: RmsEstadoExternalInput?
)
