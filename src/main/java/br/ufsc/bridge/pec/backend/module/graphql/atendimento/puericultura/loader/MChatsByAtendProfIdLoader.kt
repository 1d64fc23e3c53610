/*
 * A batch loader that finds the M-CHAT records of many professional attendances at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.puericultura.loader

import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.gov.bradebex.esus.model.res.mchat.q4.QMchat.mchat
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The M-CHAT records applied in each professional attendance; an attendance without any is absent
 * from the map.
 */
@Component
class MChatsByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<Mchat>> {

    /**
     * Sorting by id before groupBy keeps each attendance's list in ascending id order. groupBy
     * keeps the order in which rows arrive.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<Mchat>> =
        dao.queryFactory().selectFrom(mchat)
            .where(mchat.atendimentoProfissional().id.`in`(keys))
            .orderBy(mchat.id.asc())
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
