/*
 * Wraps tipoAgendamento of AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel in a
 * singleton property reference which, per its signature, yields a TipoAgendamento enum value.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoTipoAgendamentoProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "tipoAgendamento",
        "getTipoAgendamento()Lbr/ufsc/bridge/pec/model/enums/TipoAgendamento;", 0
    ) {
    /**
     * The result is typed Any?, so callers cast it to TipoAgendamento; a mistyped receiver throws.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).tipoAgendamento
}
