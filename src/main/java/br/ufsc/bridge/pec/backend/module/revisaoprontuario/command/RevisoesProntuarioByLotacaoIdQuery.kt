/*
 * Lists the reviews linked to one lotacao id (those it created, those it reviews and those it
 * observes), newest first.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QObservadorRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QRevisaoProntuario
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Repository

@Repository
class RevisoesProntuarioByLotacaoIdQuery(
    private val dao: DAO
) {
    fun execute(lotacaoId: Long): List<RevisaoProntuario> {
        // This subquery selects the ids of reviews where this lotacao is an observer. It is
        // embedded in the main query's IN clause, so the whole lookup runs as one statement.
        val idsRevisoesComoObservadora = JPAExpressions
                .select(QObservadorRevisaoProntuario.observadorRevisaoProntuario.revisao().id)
                .from(QObservadorRevisaoProntuario.observadorRevisaoProntuario)
                .where(QObservadorRevisaoProntuario.observadorRevisaoProntuario.lotacao().id.eq(lotacaoId))

        // The conditions are ORed, so a review appears once even if it matches several. Ties on
        // dataCriacao fall back to id descending; for example, ids 7 and 9 with equal dates come
        // out as 9, then 7.
        return dao.queryFactory()
            .selectFrom(QRevisaoProntuario.revisaoProntuario)
            .where(QRevisaoProntuario.revisaoProntuario.lotacaoCriadora().id.eq(lotacaoId)
                .or(QRevisaoProntuario.revisaoProntuario.lotacaoRevisora().id.eq(lotacaoId))
                .or(QRevisaoProntuario.revisaoProntuario.id.`in`(idsRevisoesComoObservadora)))
            .orderBy(QRevisaoProntuario.revisaoProntuario.dataCriacao.desc(), QRevisaoProntuario.revisaoProntuario.id.desc())
            .fetch()
    }
}
