/*
 * Fetches, in one query, the mammography forms attached to a set of exam requests. Each form is
 * matched by the id of its requisicaoExame against the given ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografia
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografia
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The mammography forms of the given exam requests.
 */
@Repository
class SolicitacaoExameMamografiaBySolicitacaoExameIdsQuery(private val dao: DAO) {

    /**
     * The ids are exam request ids, not form ids. Results are sorted by form id ascending, and a
     * request with no mammography form adds no row.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameMamografia> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameMamografia.solicitacaoExameMamografia)
            .where(QSolicitacaoExameMamografia.solicitacaoExameMamografia.requisicaoExame().id.`in`(ids))
            .orderBy(QSolicitacaoExameMamografia.solicitacaoExameMamografia.id.asc())
            .fetch()
}
