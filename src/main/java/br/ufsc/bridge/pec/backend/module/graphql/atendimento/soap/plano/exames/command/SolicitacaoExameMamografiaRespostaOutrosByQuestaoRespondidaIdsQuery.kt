/*
 * Loads the free-text answers stored for a set of answered mammography question rows. Each
 * SolicitacaoExameMamografiaPerguntaOutros is matched on the id of its exameMamografiaQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografiaPerguntaOutros
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The texts given for the given answered mammography questions.
 */
@Repository
class SolicitacaoExameMamografiaRespostaOutrosByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, like those from
     * SolicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery. Rows answered only with a date or an
     * option add nothing here. Results are sorted by id ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOutros> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameMamografiaPerguntaOutros.solicitacaoExameMamografiaPerguntaOutros)
            .where(QSolicitacaoExameMamografiaPerguntaOutros.solicitacaoExameMamografiaPerguntaOutros.exameMamografiaQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameMamografiaPerguntaOutros.solicitacaoExameMamografiaPerguntaOutros.id.asc())
            .fetch()
}
