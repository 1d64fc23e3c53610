/*
 * Orders appointments by dadosAgendamento.horarioAgendamento ascending through compareValues,
 * which sorts a null time first and gives zero for equal times.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendamentoAdImpressaoDto

internal class HorarioAgendamentoComparator : Comparator<AgendamentoAdImpressaoDto> {
    override fun compare(a: AgendamentoAdImpressaoDto, b: AgendamentoAdImpressaoDto): Int =
        compareValues(a.dadosAgendamento.horarioAgendamento, b.dadosAgendamento.horarioAgendamento)
}
