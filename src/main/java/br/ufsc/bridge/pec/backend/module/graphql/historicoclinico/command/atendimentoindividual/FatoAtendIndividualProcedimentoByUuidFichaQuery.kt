/*
 * Loads the FatoAtendIndividualProcedimento rows whose nuUuidFicha is in a given set of UUIDs. It
 * builds a Querydsl query from the DAO's query factory and returns the matches as a list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.command.atendimentoindividual

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualProcedimento

import org.springframework.stereotype.Repository

@Repository
class FatoAtendIndividualProcedimentoByUuidFichaQuery(private val dao: DAO) {
    fun execute(uuids: Set<String>): List<FatoAtendIndividualProcedimento> {
        // UUIDs with no matching row add nothing to the result, and the rows are not grouped or
        // ordered by UUID.
        return dao.queryFactory()
            .selectFrom(QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento)
            .where(QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento.nuUuidFicha.`in`(uuids))
            .fetch()
    }
}
