/*
 * Removes service links with one delete statement per call, selected either by an explicit id list
 * or by reference establishment plus localidade.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico
import org.springframework.stereotype.Repository

@Repository
class VinculacaoServicoDelete(
    private val dao: DAO,
) {

    /**
     * Unlike the other overload, this one discards the affected-row count.
     */
    fun execute(ids: List<Long>) {
        dao.queryFactory()
            .delete(vinculacaoServico)
            .where(vinculacaoServico.id.`in`(ids))
            .execute()
    }

    /**
     * Returns the number of deleted rows reported by execute, which is zero when no link matches
     * both ids.
     */
    fun execute(referenciaId: Long, localidadeId: Long): Long {
        return dao.queryFactory()
            .delete(vinculacaoServico)
            .where(vinculacaoServico.referencia().id.eq(referenciaId))
            .where(vinculacaoServico.localidade().id.eq(localidadeId))
            .execute()
    }
}
