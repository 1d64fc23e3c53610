/*
 * Answers an existence question with selectOne over ReceitaMedicamento. It reaches the record
 * through atendimentoProfissional, atendimento and prontuario, and reuses the ativo predicate of
 * ListaMedicamentoAtivoConcluidoPagingQuery, negated.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.PossuiTratamentoConcluidoQueryInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Whether the record has a prescribed medicine whose treatment is over (ended or interrupted).
 */
@Repository
class PossuiTratamentoConcluidoPagingQuery(private val dao: DAO) {
    /**
     * fetchFirst asks for at most one row. No matching row gives null, and the comparison turns
     * that into false.
     */
    fun getPossuiTratamentoConcluido(filtro: PossuiTratamentoConcluidoQueryInput): Boolean {
        val receita = QReceitaMedicamento.receitaMedicamento
        return dao.queryFactory()
            .selectOne()
            .from(receita)
            .where(
                receita.atendimentoProfissional().atendimento().prontuario().id.eq(filtro.prontuarioId),
                ListaMedicamentoAtivoConcluidoPagingQuery.ativo().not(),
            )
            .fetchFirst() != null
    }
}
