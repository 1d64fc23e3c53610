package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

import java.time.OffsetDateTime

/** The request as the regulation server took it: its number, status and when. */
data class SolicitacaoResponseDto(
    val coSeqSolicitacao: Long,
    val coSolicitacaoStatus: Long,
    val dtInclusao: OffsetDateTime,
)
