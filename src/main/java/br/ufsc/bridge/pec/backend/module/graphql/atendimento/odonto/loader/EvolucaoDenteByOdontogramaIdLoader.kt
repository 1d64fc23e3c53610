/*
 * Loads the EvolucaoDente rows for a batch of odontograma ids in one query and groups them by the
 * id of the odontograma each row belongs to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QEvolucaoDente.evolucaoDente
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoDenteByOdontogramaIdLoader(val dao: DAO) :
    Loader<Long, List<EvolucaoDente>> {
    /**
     * Ids with no matching rows get no map entry, because groupBy only creates keys that it sees.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoDente>> {
        return dao
            .queryFactory()
            .selectFrom(evolucaoDente)
            .where(evolucaoDente.odontograma().id.`in`(keys))
            .fetch()
            .groupBy { it.odontograma.id }
    }
}
