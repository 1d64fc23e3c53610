/*
 * Moves vacinacao rows from one atendimento profissional to another in a single bulk update.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import org.springframework.stereotype.Repository

@Repository
class VacinacaoTransferirAssociacoesAtendimentoProfissionalUpdate(
    private val dao: DAO
) {

    fun execute(deAtendProfId: Long, paraAtendProfId: Long): Long {
        // Returns the number of rows re-pointed, which is 0 when deAtendProfId has no vacinacao.
        return dao.queryFactory().update(QVacinacao.vacinacao)
            .set(QVacinacao.vacinacao.atendProf().id, paraAtendProfId)
            .where(QVacinacao.vacinacao.atendProf().id.eq(deAtendProfId))
            .execute()
    }
}
