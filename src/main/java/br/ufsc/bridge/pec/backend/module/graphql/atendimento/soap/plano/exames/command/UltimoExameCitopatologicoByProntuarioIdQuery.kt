/*
 * Finds the newest cervical cytology form among the record's exam requests and returns its request
 * id, request date and the descriptions of the questions answered on it. Two queries run in order:
 * the first picks the form, and the second reads that form's question rows by its id. Null means
 * the record has no such form.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologico
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.q4.QSolicitacaoExameCitopatologicoQuestao
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ExameCitopatologicoUteroPayload
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Repository

/**
 * The last request of a record that carries a cervical cytology form, with the questions answered on it; null when
 * there is none.
 */
@Repository
class UltimoExameCitopatologicoByProntuarioIdQuery(private val dao: DAO) {

    fun execute(prontuarioId: Long): ExameCitopatologicoUteroPayload? {
        val citopatologico = QSolicitacaoExameCitopatologico.solicitacaoExameCitopatologico
        val exame = QExameRequisitado.exameRequisitado
        // A form counts for the record when any requested exam of its request points to
        // prontuarioId. The newest request date wins, and on equal dates the higher form id wins.
        // With no match, the method returns null before the second query.
        val ultimo = dao.queryFactory()
            .selectFrom(citopatologico)
            .join(citopatologico.requisicaoExame()).fetchJoin()
            .where(
                JPAExpressions.selectOne().from(exame)
                    .where(exame.requisicaoExame().id.eq(citopatologico.requisicaoExame().id), exame.prontuario().id.eq(prontuarioId))
                    .exists(),
            )
            .orderBy(citopatologico.requisicaoExame().data.desc(), citopatologico.id.desc())
            .fetchFirst() ?: return null
        val questao = QSolicitacaoExameCitopatologicoQuestao.solicitacaoExameCitopatologicoQuestao
        // Selects only the pergunta of each question row, in row id order, so respostas follows
        // the order in which the rows were stored.
        val perguntas = dao.queryFactory()
            .select(questao.pergunta)
            .from(questao)
            .where(questao.solicitacaoExameCitopatologico().id.eq(ultimo.id))
            .orderBy(questao.id.asc())
            .fetch()
        // Null perguntas are dropped before mapping to descriptions. dataSolicitacao stays null
        // when the request has no date.
        return ExameCitopatologicoUteroPayload(
            solicitacaoExameId = ultimo.requisicaoExame.id,
            dataSolicitacao = ultimo.requisicaoExame.data?.let(DateUtils::asLocalDate),
            respostas = perguntas.filterNotNull().map { it.descricao },
        )
    }
}
