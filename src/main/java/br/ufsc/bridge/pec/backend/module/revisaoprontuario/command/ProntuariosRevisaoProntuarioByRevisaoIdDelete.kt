/*
 * Deletes every prontuario row linked to one review id in a single bulk query.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QProntuarioRevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class ProntuariosRevisaoProntuarioByRevisaoIdDelete(
    private val dao: DAO
) {
    /**
     * Returns the number of deleted rows, which is zero when the review has no prontuarios or does
     * not exist.
     */
    fun execute(revisaoId: Long): Long {
        return dao.queryFactory()
            .delete(QProntuarioRevisaoProntuario.prontuarioRevisaoProntuario)
            .where(QProntuarioRevisaoProntuario.prontuarioRevisaoProntuario.revisao().id.eq(revisaoId))
            .execute()
    }
}
