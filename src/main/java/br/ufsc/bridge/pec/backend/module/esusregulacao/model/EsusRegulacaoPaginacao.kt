/*
 * Immutable paging metadata: page, size, total, totalPages and hasNext, all non-null.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoPaginacao(
    val page: Int,
    val size: Int,
    val total: Int,
    val totalPages: Int,
    val hasNext: Boolean,
)
