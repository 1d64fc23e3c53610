/*
 * Loads the Problema entities whose ids are in the given list and returns them keyed by id. Ids
 * with no matching row are simply missing from the map.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class ProblemasByIdsQuery(private val dao: DAO) {

    fun execute(keys: List<Long>): Map<Long, Problema> {
        return dao.queryFactory()
            .selectFrom(QProblema.problema)
            .where(QProblema.problema.id.`in`(keys))
            .fetch().associateBy { it.id }
    }
}
