/*
 * Fetches the dental-care fact row for a form UUID, optionally restricted to one citizen through a
 * CPF or CNS filter. It returns the match with the smallest care number, or null.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendimentoOdonto
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
internal class HistoricoAtendimentoOdontologicoQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoAtendimentoOdonto? {
        val query = dao.queryFactory()
                .selectFrom(QFatoAtendimentoOdonto.fatoAtendimentoOdonto)
                .where(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.nuUuidFicha.eq(filter.uuidRegistro))
        // The extra where is ANDed onto the same query object. CpfRule decides whether the
        // document is checked against nuCpfCidadao or nuCns.
        filter.cpfOuCnsCidadao.notNull {
            val validateByCpfOrCns = if (CpfRule.isValid(it)) {
                QFatoAtendimentoOdonto.fatoAtendimentoOdonto.nuCpfCidadao
            } else {
                QFatoAtendimentoOdonto.fatoAtendimentoOdonto.nuCns
            }
            query.where(validateByCpfOrCns.eq(it))
        }
        // fetchFirst limits the result to one row, so rows sharing the UUID resolve to the
        // smallest nuAtendimento.
        return query.orderBy(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.nuAtendimento.asc()).fetchFirst()
    }

}
