/*
 * Filter input with a required set of cidadaosIds, optional imunobiologicoIds (empty by default)
 * and an optional dateRange.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput

data class FatoVacinacaoVacinaByCidadaoIdInput(
    val cidadaosIds: Set<Long>,
    val imunobiologicoIds: Set<Long> = emptySet(),
    val dateRange: DateRangeInput? = null,
) {
    /**
     * Rebuilt on every access as decimal strings, e.g. {12, 7} gives {"12", "7"}.
     */
    val imunobiologicoIdsString: Set<String>
        get() = imunobiologicoIds.map { it.toString() }.toSet()
}
