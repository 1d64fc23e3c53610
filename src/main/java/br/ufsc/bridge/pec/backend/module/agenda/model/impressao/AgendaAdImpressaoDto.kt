/*
 * Holds one day of the printed agenda and its team groups, and exposes the day as text.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import java.util.Date

data class AgendaAdImpressaoDto(
    val dia: Date,
    val agendaEquipes: List<AgendaAdEquipeImpressaoDto> = emptyList()
) {
    /**
     * Recomputed through DateUtils.parseDate on every read.
     */
    val data: String get() = DateUtils.parseDate(dia)
}
