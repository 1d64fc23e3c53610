/*
 * Resolves a set of ids to NeuroMarcoDetalhe entities through one query and returns a map from id
 * to entity.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoDetalhe
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroMarcoDetalheByIdLoader(private val dao: DAO) :
    Loader<Long, NeuroMarcoDetalhe> {
    /**
     * Because keys is a Set, the IN clause repeats no id, and any id without a matching row gets
     * no map entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, NeuroMarcoDetalhe> {
        return dao.queryFactory()
            .selectFrom(QNeuroMarcoDetalhe.neuroMarcoDetalhe)
            .where(QNeuroMarcoDetalhe.neuroMarcoDetalhe.id.`in`(keys))
            .fetch()
            .associateBy(NeuroMarcoDetalhe::getId)
    }
}
