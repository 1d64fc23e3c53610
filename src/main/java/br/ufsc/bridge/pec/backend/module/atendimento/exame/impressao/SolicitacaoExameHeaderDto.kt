/*
 * Mutable head of an exam request, filled in steps: first the unit name and CNES, then the
 * citizen.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

import br.ufsc.bridge.pec.backend.integration.model.CidadaoReportDto

/**
 * The head of an exam request: the health unit of the attendance and the citizen.
 */
data class SolicitacaoExameHeaderDto(
    var unidadeSaudeNome: String? = null,
    var unidadeSaudeCnes: String? = null,
    var cidadao: CidadaoReportDto? = null,
) {
    /**
     * An empty list when no citizen has been set, otherwise a one-element list. It is recomputed
     * on every read, so it always reflects the current cidadao.
     */
    val cidadaoAsList: List<CidadaoReportDto> get() = listOfNotNull(cidadao)
}
