/*
 * One IN query on the ReceitaMedicamento id loads the whole batch of prescriptions at once,
 * instead of one lookup per id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The prescriptions with the given ids; ids with no row are left out.
 */
@Repository
class ReceitaMedicamentoByIdsQuery(private val dao: DAO) {
    /**
     * No orderBy is given, so a caller that needs the input order must match the rows back by id.
     */
    fun execute(ids: Set<Long>): List<ReceitaMedicamento> =
        dao.queryFactory().selectFrom(QReceitaMedicamento.receitaMedicamento)
            .where(QReceitaMedicamento.receitaMedicamento.id.`in`(ids))
            .fetch()
}
