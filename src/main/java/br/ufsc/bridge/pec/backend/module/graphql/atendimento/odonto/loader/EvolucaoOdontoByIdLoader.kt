/*
 * Reads EvolucaoOdontologica records in bulk: every requested id goes into one IN query, and the
 * rows come back keyed by their id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica.evolucaoOdontologica
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoOdontoByIdLoader(val dao: DAO) : Loader<Long, EvolucaoOdontologica> {
    /**
     * Because associateBy uses the entity id, each key maps to at most one record, and ids without
     * a row are left out.
     */
    override fun execute(keys: Set<Long>): Map<Long, EvolucaoOdontologica> =
        dao.queryFactory()
            .selectFrom(evolucaoOdontologica)
            .where(evolucaoOdontologica.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
