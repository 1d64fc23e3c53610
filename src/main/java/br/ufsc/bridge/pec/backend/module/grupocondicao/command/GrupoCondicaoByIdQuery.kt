/*
 * Loads the GrupoCondicao entities for a set of ids and returns them in a map keyed by each
 * entity's id.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicao
import org.springframework.stereotype.Repository

@Repository
class GrupoCondicaoByIdQuery(private val dao: DAO) {

    fun execute(keys: Set<Long>): Map<Long, GrupoCondicao> {

        return dao.queryFactory().selectFrom(QGrupoCondicao.grupoCondicao)
            .where(
                QGrupoCondicao.grupoCondicao.id.`in`(keys)
            )
            .fetch()
            .associateBy { grupoCondicao -> grupoCondicao.id }
    }
}
