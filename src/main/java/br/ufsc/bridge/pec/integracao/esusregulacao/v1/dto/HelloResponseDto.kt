package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** Answer of `GET /v1`: the API version that the regulation server serves. */
data class HelloResponseDto(
    val versao: String? = null,
)
