package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** A status that a request can have on the regulation server. */
data class StatusResponseDto(
    val coSolicitacaoStatus: Long,
    val noSolicitacaoStatus: String,
)
