/*
 * Loads, in one query, the answered-question rows of a set of cervical cytology forms. Each row is
 * selected through its link to a SolicitacaoExameCitopatologico.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoQuestao
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologicoQuestao
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The answered questions of the given cervical cytology forms.
 */
@Repository
class SolicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery(private val dao: DAO) {

    /**
     * The ids are form ids, such as those from
     * SolicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery, not exam request ids. Rows come
     * back ordered by question row id ascending, and a form with no answered question adds
     * nothing.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameCitopatologicoQuestao> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameCitopatologicoQuestao.solicitacaoExameCitopatologicoQuestao)
            .where(QSolicitacaoExameCitopatologicoQuestao.solicitacaoExameCitopatologicoQuestao.solicitacaoExameCitopatologico().id.`in`(ids))
            .orderBy(QSolicitacaoExameCitopatologicoQuestao.solicitacaoExameCitopatologicoQuestao.id.asc())
            .fetch()
}
