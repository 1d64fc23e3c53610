/*
 * Reads external systems, either one by id or a name-filtered page.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.service

import br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model.SistemaExternoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.sistemaexterno.SistemaExterno
import br.ufsc.bridge.pec.model.sistemaexterno.q4.QSistemaExterno
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class SistemaExternoService(private val dao: DAO) {

    fun load(id: Long): SistemaExterno = dao.safeFind(SistemaExterno::class.java, id)

    /**
     * The external systems whose name holds the query, by name.
     */
    fun getPage(input: SistemaExternoQueryInput): Page<SistemaExterno> {
        val sistemaExterno = QSistemaExterno.sistemaExterno
        // The order by name is set before the optional filter is added to the same query.
        val query = dao.queryFactory().selectFrom(sistemaExterno).orderBy(sistemaExterno.nome.asc())
        // A null, empty or whitespace-only query adds no filter, so every system is listed. "  lab
        // " filters on "lab", matched anywhere in the name and ignoring case.
        input.query?.trim()?.takeIf { it.isNotEmpty() }?.let { query.where(sistemaExterno.nome.containsIgnoreCase(it)) }
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
