/*
 * Orders AgendaAdImpressaoDto values by dia ascending; compareValues places a null dia before any
 * non-null one.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdImpressaoDto

internal class DiaComparator : Comparator<AgendaAdImpressaoDto> {
    override fun compare(a: AgendaAdImpressaoDto, b: AgendaAdImpressaoDto): Int =
        compareValues(a.dia, b.dia)
}
