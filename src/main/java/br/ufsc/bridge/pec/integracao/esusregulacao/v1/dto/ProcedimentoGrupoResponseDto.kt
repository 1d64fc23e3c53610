/*
 * Holds the items of a procedure group; an answer without itens parses to an empty list.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** The items of a procedure group. */
data class ProcedimentoGrupoResponseDto(
    val itens: List<ProcedimentoGrupoItemResponseDto> = emptyList(),
)

/**
 * coProcedimentoInterno is the Long that a request's SolicitacaoItemDto carries.
 */
data class ProcedimentoGrupoItemResponseDto(
    val coProcedimentoInterno: Long,
    val coInterno: String,
    val coUnificado: String,
    val noProcedimentoInterno: String,
    val tpSexo: String? = null,
    val qtIdadeMinima: Int? = null,
    val qtIdadeMaxima: Int? = null,
)
