/*
 * Runs a single query over several professional attendances at once and returns all of their exam
 * requests in id order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The exam requests made in the given professional attendances, with their kind.
 */
@Repository
class RequisicaoExamesByAtendProfIdQuery(private val dao: DAO) {
    /**
     * fetchJoin loads each request's tipoExame in the same query, so reading the kind later does
     * not trigger one more query per request.
     */
    fun execute(atendimentoProfissionalIds: Set<Long>): List<RequisicaoExame> =
        dao.queryFactory()
            .selectFrom(QRequisicaoExame.requisicaoExame)
            .join(QRequisicaoExame.requisicaoExame.tipoExame()).fetchJoin()
            .where(QRequisicaoExame.requisicaoExame.atendimentoProfissional().id.`in`(atendimentoProfissionalIds))
            .orderBy(QRequisicaoExame.requisicaoExame.id.asc())
            .fetch()
}
