/*
 * Finds the latest family-nucleus membership of each citizen in a batch with a single query. Rows
 * of all the given citizens come back ordered by id descending, and distinctBy keeps the first row
 * seen per citizen. For example, rows 7 and 5 of one citizen keep only 7.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.territorio.CidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar
import org.springframework.stereotype.Repository

@Repository
class CidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery(private val dao: DAO) {

    /**
     * Each citizen's latest family membership (the one of highest id), at most one a citizen.
     */
    fun execute(cidadaoIds: Set<Long>): List<CidadaoNucleoFamiliar> =
        if (cidadaoIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(cidadaoNucleoFamiliar)
            .where(cidadaoNucleoFamiliar.cidadaoId.`in`(cidadaoIds))
            .orderBy(cidadaoNucleoFamiliar.id.desc())
            .fetch()
            .distinctBy { it.cidadaoId }
}
