/*
 * Looks up one responsibility record of an observation by observation id and lotação id, so
 * callers can tell whether, and how, a lotação took part as responsible.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.command

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The lotação's record among the responsible professionals of an observation; null without an
 * observation or when the lotação isn't one of them.
 */
@Repository
class AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery(
    private val dao: DAO,
) {
    fun execute(atendimentoObservacaoId: Long?, lotacaoId: Long): AtendObservacaoResponsavel? {
        // A null observation id means the attendance is not in observation, so null is returned
        // without running a query.
        if (atendimentoObservacaoId == null) return null
        val responsavel = QAtendObservacaoResponsavel.atendObservacaoResponsavel
        // A lotação can hold several records for one observation. Ordering by id descending and
        // taking the first returns the record with the highest id.
        return dao.queryFactory().selectFrom(responsavel)
            .where(responsavel.atendimentoObservacao().id.eq(atendimentoObservacaoId))
            .where(responsavel.responsavel().id.eq(lotacaoId))
            .orderBy(responsavel.id.desc())
            .fetchFirst()
    }
}
