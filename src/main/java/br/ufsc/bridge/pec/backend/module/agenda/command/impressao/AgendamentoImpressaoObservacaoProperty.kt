/*
 * Singleton property reference for observacao on
 * AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel, returning the receiver's string
 * unchanged.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoObservacaoProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "observacao",
        "getObservacao()Ljava/lang/String;", 0
    ) {
    /**
     * A null receiver or one of another type makes this cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).observacao
}
