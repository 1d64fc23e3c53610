/*
 * Loads, in one query, all observer entities whose review id is in the given set, so observers for
 * many reviews are fetched without one query per review.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QObservadorRevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class ObservadoresRevisaoProntuarioByRevisaoIdsQuery(private val dao: DAO) {

    /**
     * No ordering is applied, so callers must not rely on the order of the returned list.
     */
    fun execute(revisaoIds: Set<Long>): List<ObservadorRevisaoProntuario> {
        return dao.queryFactory()
            .selectFrom(QObservadorRevisaoProntuario.observadorRevisaoProntuario)
            .where(QObservadorRevisaoProntuario.observadorRevisaoProntuario.revisao().id.`in`(revisaoIds))
            .fetch()
    }
}
