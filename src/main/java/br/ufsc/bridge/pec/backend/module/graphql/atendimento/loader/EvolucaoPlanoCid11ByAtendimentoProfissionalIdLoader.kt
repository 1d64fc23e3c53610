/*
 * A batch loader that groups CID-11 plan rows under the attendance they belong to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCid11
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCid11
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The plano's CID-11 rows of each atendimento profissional, one IN query per batch.
 */
@Component
class EvolucaoPlanoCid11ByAtendimentoProfissionalIdLoader(private val dao: DAO) : Loader<Long, List<EvolucaoPlanoCid11>> {

    /**
     * groupBy keeps every row of an attendance in its list, in the order fetched, which has no
     * orderBy. An attendance with no rows is absent from the map, not mapped to an empty list.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoPlanoCid11>> =
        dao.queryFactory()
            .selectFrom(QEvolucaoPlanoCid11.evolucaoPlanoCid11)
            .where(QEvolucaoPlanoCid11.evolucaoPlanoCid11.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
