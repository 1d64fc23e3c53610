/*
 * Exposes nomeProfissionalAnfitriao of
 * AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel as a singleton property
 * reference; get returns that string from the given query row.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoImpressaoNomeProfissionalAnfitriaoProperty :
    PropertyReference1Impl(
        AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel::class.java, "nomeProfissionalAnfitriao",
        "getNomeProfissionalAnfitriao()Ljava/lang/String;", 0
    ) {
    /**
     * A null or differently typed receiver fails at this cast.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as AgendaImpressaoByLotacaoIdQuery.AgendamentoImpressaoQueryModel).nomeProfissionalAnfitriao
}
