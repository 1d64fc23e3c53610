/*
 * Offers two lookups of vaccination data. executePec reads the Vacinacao tied to a care record id.
 * executeDw reads a vaccination fact row by form UUID, with an optional CPF or CNS filter, and
 * takes the lowest nuAtendimento.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import br.ufsc.bridge.platform.validation.rules.CpfRule

import org.springframework.stereotype.Repository

@Repository
internal class HistoricoAtendimentoVacinacaoQuery(private val dao: DAO) {

    /**
     * Matches through the atendProf association's id. QueryDSL's fetchOne throws if more than one
     * Vacinacao points at the same care record.
     */
    fun executePec(filter: HistoricoDetailQueryInput): Vacinacao? {
        return dao.queryFactory().selectFrom(QVacinacao.vacinacao)
                .where(QVacinacao.vacinacao.atendProf().id.eq(filter.idAtend))
                .fetchOne()
    }

    fun executeDw(filter: HistoricoDetailQueryInput): FatoVacinacao? {
        val query = dao.queryFactory().selectFrom(QFatoVacinacao.fatoVacinacao)
                .where(QFatoVacinacao.fatoVacinacao.uuidFicha.eq(filter.uuidRegistro))
        // Adds an ANDed condition on cpf when CpfRule accepts the document, and on cns otherwise.
        filter.cpfOuCnsCidadao.notNull {
            val validateByCpfOrCns = if (CpfRule.isValid(it)) {
                QFatoVacinacao.fatoVacinacao.cpf
            } else {
                QFatoVacinacao.fatoVacinacao.cns
            }
            query.where(validateByCpfOrCns.eq(it))
        }
        return query.orderBy(QFatoVacinacao.fatoVacinacao.nuAtendimento.asc()).fetchFirst()
    }

}
