/*
 * Loads, in one query, all prontuario entities whose review id is in the given set, so prontuarios
 * for many reviews are fetched without one query per review.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QProntuarioRevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class ProntuariosRevisaoProntuarioByRevisaoIdsQuery(private val dao: DAO) {

    /**
     * No ordering is applied, so callers must not rely on the order of the returned list.
     */
    fun execute(revisaoIds: Set<Long>): List<ProntuarioRevisaoProntuario> {
        return dao.queryFactory()
            .selectFrom(QProntuarioRevisaoProntuario.prontuarioRevisaoProntuario)
            .where(QProntuarioRevisaoProntuario.prontuarioRevisaoProntuario.revisao().id.`in`(revisaoIds))
            .fetch()
    }
}
