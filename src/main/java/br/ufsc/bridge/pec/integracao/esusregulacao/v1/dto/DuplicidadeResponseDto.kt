package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** A request already open on the regulation server for the same patient and procedure. */
data class DuplicidadeResponseDto(
    val coSeqSolicitacao: Long,
    val coProcedimento: Long? = null,
    val coSolicitacaoStatus: Long? = null,
)
