/*
 * Looks up one FatoAtividadeColetivaParticipante row by the form UUID in a
 * HistoricoDetailQueryInput, optionally narrowed to a single citizen. The citizen document selects
 * which column to match, CPF or CNS, and the first matching row or null is returned.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetivaParticipante.fatoAtividadeColetivaParticipante
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
class HistoricoAtendimentoAtividadeColetivaQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoAtividadeColetivaParticipante? {
        // The UUID match is always applied; the citizen condition is added to it below.
        val query = dao.queryFactory().selectFrom(fatoAtividadeColetivaParticipante)
            .where(fatoAtividadeColetivaParticipante.nuUuidFicha.eq(filter.uuidRegistro))

        filter.cpfOuCnsCidadao.notNull {
            // A value that passes CpfRule is matched against the CPF column; any other value is
            // treated as a CNS.
            val validateByCpfOrCns = if (CpfRule.isValid(it))
                fatoAtividadeColetivaParticipante.nuCpfParticipante
            else
                fatoAtividadeColetivaParticipante.nuCnsParticipante
            // The comparison uses filter.cpfOuCnsCidadao, the same value as it inside this block.
            query.where(validateByCpfOrCns.eq(filter.cpfOuCnsCidadao))
        }

        // No order is set, so when several participants match, which row comes first is not fixed;
        // no match gives null.
        return query.fetchFirst()
    }
}
