/*
 * Loads, in one query, the answered-question rows of a set of mammography forms. Each row is
 * selected through its link to a SolicitacaoExameMamografia.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaQuestao
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografiaQuestao
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The answered questions of the given mammography forms.
 */
@Repository
class SolicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery(private val dao: DAO) {

    /**
     * The ids are form ids, such as those from
     * SolicitacaoExameMamografiaBySolicitacaoExameIdsQuery, not exam request ids. Rows come back
     * ordered by question row id ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameMamografiaQuestao> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameMamografiaQuestao.solicitacaoExameMamografiaQuestao)
            .where(QSolicitacaoExameMamografiaQuestao.solicitacaoExameMamografiaQuestao.solicitacaoExameMamografia().id.`in`(ids))
            .orderBy(QSolicitacaoExameMamografiaQuestao.solicitacaoExameMamografiaQuestao.id.asc())
            .fetch()
}
