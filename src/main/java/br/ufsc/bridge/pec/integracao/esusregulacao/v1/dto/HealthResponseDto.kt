package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** Answer of `GET /health`: "ok" while the regulation server works. */
data class HealthResponseDto(
    val status: String? = null,
)
