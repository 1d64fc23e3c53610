/*
 * Loads the procedures attached to a set of requests in one query by joining each request item to
 * its procedure. The rows are then grouped in memory into a map from request id to that request's
 * procedures.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QSolicitacaoItemEsusReg
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoItemEsusRegulacaoBySolicitacaoIdQuery(
    private val dao: DAO,
) {
    fun execute(solicitacaoIds: Set<Long>): Map<Long, List<ProcedimentoEsusReg>> {
        val qSolicitacaoItem = QSolicitacaoItemEsusReg.solicitacaoItemEsusReg
        val qProcedimento = QProcedimentoEsusReg.procedimentoEsusReg
        val solicitacaoId = qSolicitacaoItem.solicitacao().id

        return dao.queryFactory()
            .select(solicitacaoId, qProcedimento)
            .from(qSolicitacaoItem)
            .join(qProcedimento).on(qProcedimento.id.eq(qSolicitacaoItem.procedimento().id))
            .where(solicitacaoId.`in`(solicitacaoIds))
            .orderBy(qProcedimento.nomeFiltro.asc())
            .fetch()
            .groupBy(
                keySelector = { row -> row.safe[solicitacaoId]!! },
                valueTransform = { row -> row.safe[qProcedimento] },
            )
    }
}
