/*
 * Loads the date answers stored for a set of answered mammography question rows. Each
 * SolicitacaoExameMamografiaPerguntaData is matched on the id of its exameMamografiaQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografiaPerguntaData
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The dates given for the given answered mammography questions.
 */
@Repository
class SolicitacaoExameMamografiaRespostaDataByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, like those from
     * SolicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery. With the option and text queries, it
     * covers every kind of answer kept for those rows. Results are sorted by id ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaData> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameMamografiaPerguntaData.solicitacaoExameMamografiaPerguntaData)
            .where(QSolicitacaoExameMamografiaPerguntaData.solicitacaoExameMamografiaPerguntaData.exameMamografiaQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameMamografiaPerguntaData.solicitacaoExameMamografiaPerguntaData.id.asc())
            .fetch()
}
