/*
 * Deletes every observer row linked to one review id in a single bulk query.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QObservadorRevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class ObservadoresRevisaoProntuarioByRevisaoIdDelete(
    private val dao: DAO
) {
    /**
     * Returns the number of deleted rows, which is zero when the review has no observers or does
     * not exist.
     */
    fun execute(revisaoId: Long): Long {
        return dao.queryFactory()
            .delete(QObservadorRevisaoProntuario.observadorRevisaoProntuario)
            .where(QObservadorRevisaoProntuario.observadorRevisaoProntuario.revisao().id.eq(revisaoId))
            .execute()
    }
}
