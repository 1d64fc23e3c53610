/*
 * Singleton property reference for the motivo string of
 * AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel, read from a query row.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoMotivoProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "motivo",
        "getMotivo()Ljava/lang/String;", 0
    ) {
    /**
     * The cast throws unless the receiver is that query model.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).motivo
}
