/*
 * Loads the free-text answers stored for a set of answered cervical cytology question rows. Each
 * SolicitacaoExameCitopatologicoPerguntaOutros is matched on the id of its
 * exameCitopatologicoQuestao.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologicoPerguntaOutros
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The texts given for the given answered cytology questions.
 */
@Repository
class SolicitacaoExameCitopatologicoRespostaOutrosByQuestaoRespondidaIdsQuery(private val dao: DAO) {

    /**
     * Expects question row ids, like those from
     * SolicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery. Question rows answered with a
     * date or an option instead add no row here. Results are sorted by id ascending.
     */
    fun execute(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOutros> =
        dao.queryFactory()
            .selectFrom(QSolicitacaoExameCitopatologicoPerguntaOutros.solicitacaoExameCitopatologicoPerguntaOutros)
            .where(QSolicitacaoExameCitopatologicoPerguntaOutros.solicitacaoExameCitopatologicoPerguntaOutros.exameCitopatologicoQuestao().id.`in`(ids))
            .orderBy(QSolicitacaoExameCitopatologicoPerguntaOutros.solicitacaoExameCitopatologicoPerguntaOutros.id.asc())
            .fetch()
}
