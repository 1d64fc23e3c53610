/*
 * Queries the Etnia table for names to fill the report's ethnicity filter, then passes the result
 * and the typed text to RelatorioGerencialUtils.handleAddSpecialItems.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.service

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialUtils
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.common.q4.QEtnia

import org.springframework.stereotype.Service

/**
 * The option lists of the individual registration management report that come from the database.
 */
@Service
class RelatorioGerencialCadastroIndividualService(private val dao: DAO) {

    /**
     * The ethnicities whose name holds the text, by name (capped at PageParams.DEFAULT_SIZE), and "Não informado".
     */
    fun getEtnias(input: String?): List<String> {
        val query = dao.queryFactory().select(QEtnia.etnia.nome)
            .from(QEtnia.etnia)
            .orderBy(QEtnia.etnia.nome.asc())
            .limit(PageParams.DEFAULT_SIZE.toLong())
        // The text filter is attached after the limit is set, but Querydsl still applies the where
        // clause before the row cap, so up to DEFAULT_SIZE matching names come back.
        input.notNull { query.where(QEtnia.etnia.nome.containsIgnoreCase(it)) }
        return RelatorioGerencialUtils.handleAddSpecialItems(query.fetch(), input)
    }
}
