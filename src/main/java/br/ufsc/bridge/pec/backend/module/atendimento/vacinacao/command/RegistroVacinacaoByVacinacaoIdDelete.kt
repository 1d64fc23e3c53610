/*
 * Bulk-deletes RegistroVacinacao rows by their idVacinacao column with one Querydsl delete.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import org.springframework.stereotype.Repository

/**
 * Deletes every record of the vaccination and returns how many were deleted.
 */
@Repository
class RegistroVacinacaoByVacinacaoIdDelete(
    private val dao: DAO
) {

    /**
     * The returned count is the number of rows deleted, which is zero when the vaccination has no
     * records.
     */
    fun execute(vacinacaoId: Long): Long =
        dao.queryFactory().delete(QRegistroVacinacao.registroVacinacao)
            .where(QRegistroVacinacao.registroVacinacao.idVacinacao.eq(vacinacaoId)).execute()
}
