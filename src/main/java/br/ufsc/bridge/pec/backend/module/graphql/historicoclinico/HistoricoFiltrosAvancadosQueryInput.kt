/*
 * Holds advanced filters as an optional Period, several string code lists and an inactive-records
 * flag.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.ufsc.bridge.pec.backend.common.model.Period

/**
 * Each list is nullable but defaults to empty, so an omitted list and an explicit null reach
 * callers as different values.
 */
data class HistoricoFiltrosAvancadosQueryInput(
    val periodo: Period? = null,
    val cod2002Cbos: List<String>? = listOf(),
    val ineEquipes: List<String>? = listOf(),
    val cpfProfissionais: List<String>? = listOf(),
    val codCids10: List<String>? = listOf(),
    val codCiaps2: List<String>? = listOf(),
    val exibirRegistrosInativos: Boolean = false
)
