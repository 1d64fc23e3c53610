/*
 * Wraps horarioAgendamento of AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel in a
 * singleton property reference whose get reads that java.util.Date from a query row.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoHorarioAgendamentoProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "horarioAgendamento",
        "getHorarioAgendamento()Ljava/util/Date;", 0
    ) {
    /**
     * A null receiver or one of another type makes the cast throw.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).horarioAgendamento
}
