/*
 * Serves ethnicities in two ways: a paged name search built from EtniaInput, and a bulk fetch by
 * id set.
 */
package br.ufsc.bridge.pec.backend.module.etnia.service

import br.ufsc.bridge.pec.backend.module.etnia.model.EtniaInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.common.q4.QEtnia.etnia
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class EtniaService(private val dao: DAO) {

    /**
     * The ethnicities whose name holds the query (ignoring case and accents), by name.
     */
    fun getEtnias(input: EtniaInput): Page<Etnia> {
        val query = dao.queryFactory().selectFrom(etnia).orderBy(etnia.nome.asc())
        // The filter is added only for non-blank text, so a null, empty or space-only query pages
        // through every ethnicity.
        input.query?.takeIf { it.isNotBlank() }?.let { query.where(StringQueryExtensions.filterBy(etnia.nome, it)) }
        // mapSort lets a page request sort by the property nome, which maps to the column path.
        return SpringQueryWrapper.wrap(query).mapSort("nome", etnia.nome).fetchPage(input.pageParams)
    }

    /**
     * Ids with no row are absent, and the list has no set order.
     */
    fun getEtniaById(ids: Set<Long>): List<Etnia> =
        dao.queryFactory().selectFrom(etnia).where(etnia.id.`in`(ids)).fetch()
}
