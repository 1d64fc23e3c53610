/*
 * Finds the home-visit fact row for a form UUID, optionally filtered by the citizen's CPF or CNS.
 * It returns the matching row with the lowest id, or null.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
internal class HistoricoAtendimentoVisitaDomiciliarQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoVisitaDomiciliar? {
        val query = dao.queryFactory()
                .selectFrom(QFatoVisitaDomiciliar.fatoVisitaDomiciliar)
                .where(QFatoVisitaDomiciliar.fatoVisitaDomiciliar.nuUuidFicha.eq(filter.uuidRegistro))
        // CpfRule picks cpfCidadao for a valid CPF and cnsCidadao otherwise. The condition is
        // ANDed onto the UUID filter and compares against filter.cpfOuCnsCidadao.
        filter.cpfOuCnsCidadao.notNull {
            val validateByCpfOrCns = if (CpfRule.isValid(it)) {
                QFatoVisitaDomiciliar.fatoVisitaDomiciliar.cpfCidadao
            } else {
                QFatoVisitaDomiciliar.fatoVisitaDomiciliar.cnsCidadao
            }
            query.where(validateByCpfOrCns.eq(filter.cpfOuCnsCidadao))
        }
        // Ties among rows sharing the UUID are broken by ascending id, not by a care number.
        // fetchFirst keeps only that first row.
        return query.orderBy(QFatoVisitaDomiciliar.fatoVisitaDomiciliar.id.asc()).fetchFirst()
    }

}
