/*
 * Fetches the territory layer categories whose ids are in the given set, in one query. Ids with no
 * match are simply absent, and the result order is not fixed.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import br.ufsc.bridge.pec.model.territorio.q4.QCategoriaCamadaTerritorio
import org.springframework.stereotype.Repository

@Repository
class CategoriaCamadaTerritorioByIdQuery(private val dao: DAO) {

    fun execute(ids: Set<Long>): List<CategoriaCamadaTerritorio> =
        dao.queryFactory()
            .selectFrom(QCategoriaCamadaTerritorio.categoriaCamadaTerritorio)
            .where(QCategoriaCamadaTerritorio.categoriaCamadaTerritorio.id.`in`(ids))
            .fetch()
}
