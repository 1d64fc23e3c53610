/*
 * Loads citizens by id in one query and fetches the address through a left join, so citizens
 * without an address still come back, already holding it.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaosByIdsQuery(private val dao: DAO) {

    /**
     * The citizens of these ids, in no given order, with their address; ids with no citizen are
     * left out.
     */
    fun execute(ids: Set<Long>): List<Cidadao> =
        if (ids.isEmpty()) emptyList() else dao.queryFactory().selectFrom(cidadao).leftJoin(cidadao.endereco()).fetchJoin()
            .where(cidadao.id.`in`(ids)).fetch()
}
