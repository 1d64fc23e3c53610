/*
 * Carries the header of a printed agenda, deriving a team flag and the day as text.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import org.apache.commons.lang3.StringUtils
import java.util.Date

data class AgendaImpressaoHeaderDto(
    val dia: Date,
    val nomeEquipe: String? = null,
    val ine: String? = null,
    val nomeProfissional: String,
    val cbo: String
) {
    /**
     * Team presence depends only on ine: null, empty or whitespace-only gives false, whatever
     * nomeEquipe holds.
     */
    val hasEquipe: Boolean get() = StringUtils.isNotBlank(this.ine)
    val data: String get() = DateUtils.parseDate(this.dia)
}
