package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** A procedure of a group chosen in a request. */
data class SolicitacaoItemDto(
    val procedimentoInterno: Long,
)
