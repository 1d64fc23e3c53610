/*
 * Orders team entries by nomeEquipe in natural, case-sensitive string order, with a null name
 * sorted first.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdEquipeImpressaoDto

internal class NomeEquipeComparator : Comparator<AgendaAdEquipeImpressaoDto> {
    override fun compare(a: AgendaAdEquipeImpressaoDto, b: AgendaAdEquipeImpressaoDto): Int =
        compareValues(a.nomeEquipe, b.nomeEquipe)
}
