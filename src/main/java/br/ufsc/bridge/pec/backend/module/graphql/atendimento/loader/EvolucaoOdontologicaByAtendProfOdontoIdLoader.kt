/*
 * Batch-loads EvolucaoOdontologica rows for a set of atendimentoProfissionalOdonto ids in one
 * query and groups them by the id they were filtered on.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoOdontologicaByAtendProfOdontoIdLoader(private val dao: DAO) : Loader<Long, List<EvolucaoOdontologica>> {

    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoOdontologica>> {
        // The filter and the grouping key both go through atendimentoProfissionalOdonto rather
        // than atendimentoProfissional, so the keys must be ids of that entity.
        val list = dao.queryFactory()
            .selectFrom(QEvolucaoOdontologica.evolucaoOdontologica)
            .where(QEvolucaoOdontologica.evolucaoOdontologica.atendimentoProfissionalOdonto().id.`in`(keys))
            .fetch()

        // Keys that matched no row are left out of the map rather than mapped to an empty list.
        return list.groupBy { it.atendimentoProfissionalOdonto.id }
    }

}
