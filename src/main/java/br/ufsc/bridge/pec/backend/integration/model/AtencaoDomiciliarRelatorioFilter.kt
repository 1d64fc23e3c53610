package br.ufsc.bridge.pec.backend.integration.model

/**
 * The teams and the professional whose home-care report is printed; none means all allowed.
 */
data class AtencaoDomiciliarRelatorioFilter(
    val equipesId: List<Long>? = null,
    val profissionalId: Long? = null,
)
