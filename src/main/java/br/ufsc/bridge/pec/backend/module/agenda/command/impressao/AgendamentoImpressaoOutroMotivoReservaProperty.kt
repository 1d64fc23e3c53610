/*
 * Exposes outroMotivoReserva of AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel
 * through a singleton property reference whose get reads that string.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoOutroMotivoReservaProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "outroMotivoReserva",
        "getOutroMotivoReserva()Ljava/lang/String;", 0
    ) {
    /**
     * The cast throws unless the receiver is that query model.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).outroMotivoReserva
}
