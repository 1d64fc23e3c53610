/*
 * Deletes the review with the given id in one bulk query and returns the deleted-row count, which
 * is 0 when none matches. Because it is a bulk delete, no JPA cascade applies, so linked observers
 * and prontuarios are not removed by it.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QRevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class RevisaoProntuarioByIdDelete(
    private val dao: DAO
) {
    fun execute(revisaoId: Long): Long {
        return dao.queryFactory()
            .delete(QRevisaoProntuario.revisaoProntuario)
            .where(QRevisaoProntuario.revisaoProntuario.id.eq(revisaoId))
            .execute()
    }
}
