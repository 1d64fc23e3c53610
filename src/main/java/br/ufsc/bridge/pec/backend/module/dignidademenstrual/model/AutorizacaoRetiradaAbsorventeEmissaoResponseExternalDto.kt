package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

/** Resposta da emissão da autorização */
data class AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto(
    val cpf: String,
    val hash: String
)
