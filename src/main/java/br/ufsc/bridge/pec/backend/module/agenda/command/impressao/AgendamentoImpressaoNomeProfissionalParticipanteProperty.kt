/*
 * Wraps the nomeProfissionalParticipante getter of
 * AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel in a singleton property reference
 * that reads the string from a query row.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoNomeProfissionalParticipanteProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "nomeProfissionalParticipante",
        "getNomeProfissionalParticipante()Ljava/lang/String;", 0
    ) {
    /**
     * Only an AgendamentoImpressaoQueryModel receiver passes the cast; others throw.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).nomeProfissionalParticipante
}
