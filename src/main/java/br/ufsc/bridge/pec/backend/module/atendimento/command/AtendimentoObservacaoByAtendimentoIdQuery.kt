/*
 * Reaches the observation through the professional attendance that started it and through that
 * one's attendance. When several observations match, the one with the highest id is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class AtendimentoObservacaoByAtendimentoIdQuery(
    private val dao: DAO,
) {
    /**
     * The observation started in this attendance, or null when it has none.
     */
    fun execute(atendimentoId: Long): AtendimentoObservacao? =
        dao.queryFactory().selectFrom(QAtendimentoObservacao.atendimentoObservacao)
            .where(QAtendimentoObservacao.atendimentoObservacao.atendimentoProfissionalIniciador().atendimento().id.eq(atendimentoId))
            .orderBy(QAtendimentoObservacao.atendimentoObservacao.id.desc())
            .fetchFirst()
}
