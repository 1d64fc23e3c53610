/*
 * Pages through INEP schools, optionally limited to one município and filtered by a text that
 * matches names or codes, always sorted by name.
 */
package br.ufsc.bridge.pec.backend.module.inep.service

import br.ufsc.bridge.pec.backend.module.inep.model.InepQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.inep.Inep
import br.ufsc.bridge.pec.model.inep.q4.QInep
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class InepService(private val dao: DAO) {

    /**
     * The schools of the município (of every município when it is null) that match the query, by name.
     */
    fun getPage(input: InepQueryInput, municipioId: Long?): Page<Inep> {
        val inep = QInep.inep
        val query = dao.queryFactory().selectFrom(inep).orderBy(inep.nome.asc())
        municipioId?.let { query.where(inep.localidade().id.eq(it)) }
        // The text is trimmed, and a blank one adds no filter, so a query of only spaces lists
        // every school in scope.
        input.query?.trim()?.takeIf { it.isNotEmpty() }?.let {
            // Matches a name that contains the text in any case, or an id whose text form starts
            // with it, so "42" also finds every id beginning with 42.
            query.where(inep.nome.containsIgnoreCase(it).or(inep.id.stringValue().startsWith(it)))
        }
        // The page number and size come from input.pageParams, which is PageParams.DEFAULT when
        // the caller sets none.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
