/*
 * Looks up one individual-care fact row by its form UUID, optionally narrowed to a citizen by CPF
 * or CNS. The QueryDSL query is built in steps on one mutable object, then sorted and cut to a
 * single row.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendimentoIndividual
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
internal class HistoricoAtendimentoIndividualQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoAtendimentoIndividual? {
        val query = dao.queryFactory()
                .selectFrom(QFatoAtendimentoIndividual.fatoAtendimentoIndividual)
                .where(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuUuidFicha.eq(filter.uuidRegistro))
        // This block runs for a given citizen document. A value that CpfRule accepts is compared
        // with the CPF column, and any other value with the CNS column.
        filter.cpfOuCnsCidadao.notNull {
            val validateByCpfOrCns = if (CpfRule.isValid(it)) {
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuCPFCidadao
            } else {
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuCNS
            }
            query.where(validateByCpfOrCns.eq(it))
        }
        // If several rows match, the lowest nuAtendimento wins. fetchFirst returns null when
        // nothing matches.
        return query.orderBy(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuAtendimento.asc()).fetchFirst()
    }

}
