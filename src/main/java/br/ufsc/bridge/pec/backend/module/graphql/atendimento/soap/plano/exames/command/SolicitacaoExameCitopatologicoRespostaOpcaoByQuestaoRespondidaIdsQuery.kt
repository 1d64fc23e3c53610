/*
 * Loads the chosen options stored for a set of answered cervical cytology question rows. Each
 * SolicitacaoExameCitopatologicoPerguntaOpcoes is matched on the id of its
 * exameCitopatologicoQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologicoPerguntaOpcoes
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The options chosen for the given answered cytology questions.
 */
@Repository
class SolicitacaoExameCitopatologicoRespostaOpcaoByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, not form or request ids. A question row with several chosen
     * options yields one row per option, all sorted by option row id ascending. A row with none
     * adds nothing.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOpcoes> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameCitopatologicoPerguntaOpcoes.solicitacaoExameCitopatologicoPerguntaOpcoes)
            .where(QSolicitacaoExameCitopatologicoPerguntaOpcoes.solicitacaoExameCitopatologicoPerguntaOpcoes.exameCitopatologicoQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameCitopatologicoPerguntaOpcoes.solicitacaoExameCitopatologicoPerguntaOpcoes.id.asc())
            .fetch()
}
