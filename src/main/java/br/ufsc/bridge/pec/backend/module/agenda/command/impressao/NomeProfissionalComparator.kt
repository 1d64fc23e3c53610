/*
 * Orders lotação entries by nomeProfissional in natural, case-sensitive string order, with a null
 * name sorted first.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdLotacaoImpressaoDto

internal class NomeProfissionalComparator : Comparator<AgendaAdLotacaoImpressaoDto> {
    override fun compare(a: AgendaAdLotacaoImpressaoDto, b: AgendaAdLotacaoImpressaoDto): Int =
        compareValues(a.nomeProfissional, b.nomeProfissional)
}
