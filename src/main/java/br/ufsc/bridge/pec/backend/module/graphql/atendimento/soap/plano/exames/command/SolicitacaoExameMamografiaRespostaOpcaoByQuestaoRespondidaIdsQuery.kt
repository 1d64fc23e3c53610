/*
 * Loads the chosen options stored for a set of answered mammography question rows. Each
 * SolicitacaoExameMamografiaPerguntaOpcoes is matched on the id of its exameMamografiaQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.q4.QSolicitacaoExameMamografiaPerguntaOpcoes
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The options chosen for the given answered mammography questions.
 */
@Repository
class SolicitacaoExameMamografiaRespostaOpcaoByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, not form or request ids. A question with several chosen options
     * yields one row per option, sorted by option row id ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOpcoes> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameMamografiaPerguntaOpcoes.solicitacaoExameMamografiaPerguntaOpcoes)
            .where(QSolicitacaoExameMamografiaPerguntaOpcoes.solicitacaoExameMamografiaPerguntaOpcoes.exameMamografiaQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameMamografiaPerguntaOpcoes.solicitacaoExameMamografiaPerguntaOpcoes.id.asc())
            .fetch()
}
