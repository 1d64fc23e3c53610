/*
 * Pages through all doses, optionally filtered by acronym prefix.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.DoseImunobiologicoVacinacaoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * Every dose, whatever the vaccination rules say, by the start of its acronym, in dose order.
 */
@Repository
class LoadDoseImunobiologicoSemRegrasQuery(
    private val dao: DAO,
) {
    fun execute(input: DoseImunobiologicoVacinacaoQueryInput): Page<DoseImunobiologico> {
        val dose = QDoseImunobiologico.doseImunobiologico
        // The id breaks ties of ordem, keeping pages stable when several doses share an order.
        val query = dao.queryFactory().selectFrom(dose).orderBy(dose.ordem.asc(), dose.id.asc())
        // A null or blank search adds no filter. Otherwise it is trimmed and uppercased, so " bc"
        // matches acronyms starting with "BC", and the comparison itself is case-sensitive.
        input.query?.takeIf { it.isNotBlank() }?.let { query.where(dose.sigla.startsWith(it.trim().uppercase())) }
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
