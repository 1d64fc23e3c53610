/*
 * Loads the date answers stored for a set of answered cervical cytology question rows. Each
 * SolicitacaoExameCitopatologicoPerguntaData is matched on the id of its
 * exameCitopatologicoQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologicoPerguntaData
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The dates given for the given answered cytology questions.
 */
@Repository
class SolicitacaoExameCitopatologicoRespostaDataByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, like those from
     * SolicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery. With the option and text
     * queries, it covers every kind of answer kept for the same rows. Results are sorted by id
     * ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaData> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameCitopatologicoPerguntaData.solicitacaoExameCitopatologicoPerguntaData)
            .where(QSolicitacaoExameCitopatologicoPerguntaData.solicitacaoExameCitopatologicoPerguntaData.exameCitopatologicoQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameCitopatologicoPerguntaData.solicitacaoExameCitopatologicoPerguntaData.id.asc())
            .fetch()
}
