package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** What is added to a request already sent. */
data class ComplementarSolicitacaoDto(
    val justificativa: String? = null,
)
