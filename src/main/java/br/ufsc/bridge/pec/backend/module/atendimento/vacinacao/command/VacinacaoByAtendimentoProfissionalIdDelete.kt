/*
 * Deletes the vacinacao of an atendimento profissional together with its registro rows, returning
 * the number of vacinacao rows removed, or 0 when there is none.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import org.springframework.stereotype.Repository

@Repository
class VacinacaoByAtendimentoProfissionalIdDelete(
    private val dao: DAO,
    private val registroVacinacaoByVacinacaoIdDelete: RegistroVacinacaoByVacinacaoIdDelete,
    private val vacinacaoByAtendimentoProfissionalIdQuery: VacinacaoByAtendimentoProfissionalIdQuery
) {

    fun execute(atendProfId: Long): Long {
        return vacinacaoByAtendimentoProfissionalIdQuery.execute(atendProfId).notNull {
            // Registro rows point to their vacinacao, so they are deleted before the parent row.
            registroVacinacaoByVacinacaoIdDelete.execute(it.id)
            dao.queryFactory().delete(QVacinacao.vacinacao)
                .where(QVacinacao.vacinacao.id.eq(it.id)).execute()
        } ?: 0L
    }

}
