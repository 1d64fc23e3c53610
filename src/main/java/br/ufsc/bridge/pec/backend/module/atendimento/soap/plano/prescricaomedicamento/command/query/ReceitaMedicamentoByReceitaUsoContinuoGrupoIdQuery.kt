/*
 * Lists the ReceitaMedicamento rows that share one receitaUsoContinuoGrupo, filtering on that
 * association's id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The prescriptions of one continuous-use group (the root and its renewals), oldest first.
 */
@Repository
class ReceitaMedicamentoByReceitaUsoContinuoGrupoIdQuery(private val dao: DAO) {
    /**
     * The ordering is by ascending id. An unknown group id gives an empty list.
     */
    fun execute(receitaUsoContinuoGrupoId: Long): List<ReceitaMedicamento> =
        dao.queryFactory().selectFrom(QReceitaMedicamento.receitaMedicamento)
            .where(QReceitaMedicamento.receitaMedicamento.receitaUsoContinuoGrupo().id.eq(receitaUsoContinuoGrupoId))
            .orderBy(QReceitaMedicamento.receitaMedicamento.id.asc())
            .fetch()
}
