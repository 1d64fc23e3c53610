/*
 * Fetches one FatoAtendimentoDomiciliar row by form UUID, optionally narrowed to one citizen by
 * CPF or CNS. It returns the row with the lowest nuAtendimento, or null when none matches.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.q4.QFatoAtendimentoDomiciliar.fatoAtendimentoDomiciliar
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
class HistoricoAtendimentoDomiciliarQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoAtendimentoDomiciliar? {
        val query = dao.queryFactory().selectFrom(fatoAtendimentoDomiciliar)
            .where(fatoAtendimentoDomiciliar.nuUuidFicha.eq(filter.uuidRegistro))

        filter.cpfOuCnsCidadao.notNull {
            // A value valid as a CPF is compared against cpfCidadao; any other value is compared
            // against cnsCidadao.
            val validateByCpfOrCns = if (CpfRule.isValid(it))
                fatoAtendimentoDomiciliar.cpfCidadao
            else
                fatoAtendimentoDomiciliar.cnsCidadao
            // The citizen condition is combined with the UUID match already on the query.
            query.where(validateByCpfOrCns.eq(it))
        }

        // Sorting by ascending nuAtendimento fixes which visit is returned when the form has
        // several; with visits 2 and 1, visit 1 is chosen.
        return query.orderBy(fatoAtendimentoDomiciliar.nuAtendimento.asc()).fetchFirst()
    }
}
