/*
 * Builds one paged query over Medicamento from a MedicamentoQueryInput and returns a Spring Page.
 * The optional text narrows rows by principioAtivoFiltro, the rows are sorted by that same column,
 * and the page parameters select the slice.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros.MedicamentoQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * Query para listar Medicamento com filtro em uma StringQuery
 */
@Repository
class MedicamentoPagingQuery(private val dao: DAO) {

    /**
     * Filtra os medicamentos baseado em uma QueryParam e retorna uma page do spring
     */
    fun getPage(filtro: MedicamentoQueryInput): Page<Medicamento> {
        // The query starts with no predicate, so every medication is a candidate until a filter is
        // added.
        val query = dao.queryFactory().selectFrom(QMedicamento.medicamento)

        // The where clause is added only inside the notBlank block; otherwise the page spans all
        // medications.
        filtro.query.notBlank {
            query.where(QMedicamento.medicamento.principioAtivoFiltro.likeRemoveDiacritics(it))
        }
        // A fixed ascending order keeps rows from shifting between page requests.
        query.orderBy(QMedicamento.medicamento.principioAtivoFiltro.asc())
        // pageParams supply the page slice, and SpringQueryWrapper turns the result into a Spring
        // Page.
        val page = SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
        return page
    }
}
