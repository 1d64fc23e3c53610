/*
 * Loads NeuroFatorRiscoDetalhe entities for the requested ids with a single IN query built from
 * the DAO's query factory, then maps each result by its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.q4.QNeuroFatorRiscoDetalhe
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroFatorRiscoDetalheByIdLoader(private val dao: DAO) :
    Loader<Long, NeuroFatorRiscoDetalhe> {
    override fun execute(keys: Set<Long>): Map<Long, NeuroFatorRiscoDetalhe> {
        // associateBy keeps the last entity it sees for each id, so the map holds at most one
        // entry per key.
        return dao.queryFactory()
            .selectFrom(QNeuroFatorRiscoDetalhe.neuroFatorRiscoDetalhe)
            .where(QNeuroFatorRiscoDetalhe.neuroFatorRiscoDetalhe.id.`in`(keys))
            .fetch()
            .associateBy(NeuroFatorRiscoDetalhe::getId)
    }
}
