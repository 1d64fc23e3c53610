/*
 * Groups one team's printed agenda for a date, with each professional's appointments nested under
 * the team.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import java.util.Date

data class AgendaAdEquipeImpressaoDto(
    val data: Date,
    val nomeEquipe: String?,
    val ine: String?,
    val agendaProfissionais: List<AgendaAdLotacaoImpressaoDto>,
) {
    /**
     * A null, empty or whitespace-only ine counts as having no team, whatever nomeEquipe holds.
     */
    val hasEquipe: Boolean get() = !ine.isNullOrBlank()
}
