/*
 * Resolves citizen fact row ids to citizen ids with one Querydsl query through the shared DAO.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import org.springframework.stereotype.Service

@Service
class AcompanhamentoCidadaosVinculadosService(private val dao: DAO) {

    /**
     * The citizen (id) of each row of the citizens' fact asked for; null ids and rows without a citizen are left out.
     */
    fun getCidadaoIdByFatCidadaoId(coFatCidadaos: Collection<Long?>): Map<Long, Long> {
        // Nulls are dropped and duplicates merged into a set before the IN clause.
        val ids = coFatCidadaos.filterNotNull().toSet()
        // An empty set returns early, so the query never runs with an empty IN list.
        if (ids.isEmpty()) {
            return emptyMap()
        }
        // Both !! are backed by the query: the id is the row key, and cidadaoId is filtered to be
        // non-null.
        return dao.queryFactory()
            .select(fatoCidadaoPec.id, fatoCidadaoPec.cidadaoId)
            .from(fatoCidadaoPec)
            .where(fatoCidadaoPec.id.`in`(ids), fatoCidadaoPec.cidadaoId.isNotNull)
            .fetch()
            .associate { it.get(fatoCidadaoPec.id)!! to it.get(fatoCidadaoPec.cidadaoId)!! }
    }
}
