/*
 * Fetches, in one query, the cervical cytology forms attached to a set of exam requests. Each form
 * is matched by the id of its requisicaoExame against the given ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologico
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologico
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The cervical cytology forms of the given exam requests.
 */
@Repository
class SolicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery(private val dao: DAO) {

    /**
     * The ids are exam request ids, not form ids. Results are sorted by form id ascending, so the
     * order is stable across calls. A request with no form adds no row.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameCitopatologico> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameCitopatologico.solicitacaoExameCitopatologico)
            .where(QSolicitacaoExameCitopatologico.solicitacaoExameCitopatologico.requisicaoExame().id.`in`(ids))
            .orderBy(QSolicitacaoExameCitopatologico.solicitacaoExameCitopatologico.id.asc())
            .fetch()
}
