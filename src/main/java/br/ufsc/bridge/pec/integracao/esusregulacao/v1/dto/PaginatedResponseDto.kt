/*
 * Generic envelope for a list answer, holding one page of T.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** One page of a list of the regulation server: the items and the paging data. */
data class PaginatedResponseDto<T>(
    val data: List<T>,
    val meta: PaginacaoMetaDto,
)

/**
 * hasNext tells callers whether to ask for a further page.
 */
data class PaginacaoMetaDto(
    val page: Int,
    val size: Int,
    val total: Int,
    val totalPages: Int,
    val hasNext: Boolean,
)
