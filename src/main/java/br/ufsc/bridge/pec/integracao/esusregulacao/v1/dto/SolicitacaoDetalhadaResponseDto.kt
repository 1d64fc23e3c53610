package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

import java.time.OffsetDateTime

/** A request held by the regulation server, with its current status. */
data class SolicitacaoDetalhadaResponseDto(
    val coSeqSolicitacao: Long,
    val coSolicitacaoStatus: Long,
    val tipoSolicitacao: TipoSolicitacaoEnum? = null,
    val procedimentoInterno: Long? = null,
    val dtInclusao: OffsetDateTime? = null,
)
