/*
 * Pages through the places of care, filtering by name text and optionally leaving out the unit
 * itself, sorted by display name.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.LocalAtendimentoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento
import br.ufsc.bridge.pec.model.common.q4.QCdsLocalAtendimento.cdsLocalAtendimento as qLocal

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class LocalAtendimentoPagingQuery(private val dao: DAO) {

    /**
     * The places of care whose name holds the text (any case), by name; the health unit itself (id 1) left out when
     * excludeUbs.
     */
    fun execute(input: LocalAtendimentoQueryInput): Page<CdsLocalAtendimento> {
        val query = dao.queryFactory().selectFrom(qLocal)
        // The text is trimmed before the case-insensitive contains match, and a blank text adds no
        // filter.
        input.query?.takeIf { it.isNotBlank() }?.let { query.where(qLocal.localAtendimentoExibicao.containsIgnoreCase(it.trim())) }
        // A null excludeUbs counts as false.
        if (input.excludeUbs == true) {
            query.where(qLocal.id.ne(ID_UBS))
        }
        query.orderBy(qLocal.localAtendimentoExibicao.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

    companion object {
        /**
         * The id of the row for the health unit itself, which is left out when excludeUbs is true.
         */
        const val ID_UBS = 1L
    }
}
