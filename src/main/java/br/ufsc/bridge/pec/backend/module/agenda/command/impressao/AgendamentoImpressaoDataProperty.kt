/*
 * Exposes the data getter of the query model nested in AgendaImpressaoByLotacaoIdQuery as a
 * singleton property reference.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoDataProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "data", "getData()Ljava/util/Date;",
        0
    ) {
    /**
     * Returns a java.util.Date; the cast throws for any other receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).data
}
