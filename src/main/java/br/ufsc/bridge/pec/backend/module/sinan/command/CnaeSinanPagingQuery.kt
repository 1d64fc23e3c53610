/*
 * Builds a paged search over CnaeSinan records, optionally narrowed by a free-text term and always
 * ordered by the description filter column. The term is tried against the description filter and
 * also against the code, after hyphens are stripped from the term, so a code typed with hyphens is
 * compared without them. SpringQueryWrapper then cuts the requested page from the query.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.graphql.sinan.model.CnaeSinanQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.removeHyphens
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.sinan.CnaeSinan
import br.ufsc.bridge.pec.model.sinan.q4.QCnaeSinan.cnaeSinan
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class CnaeSinanPagingQuery(private val dao: DAO) {
    fun execute(input: CnaeSinanQueryInput): Page<CnaeSinan> {
        val query = dao.queryFactory().selectFrom(cnaeSinan)

        // A blank term adds no where clause, so every row is paged.
        input.query.isNotBlank { term ->
            query.where(
                cnaeSinan.descricaoFiltro
                    .likeRemoveDiacritics(term)
                    .or(
                        cnaeSinan.codigo
                            .likeRemoveDiacritics(removeHyphens(term))
                    )
            )
        }

        // A fixed order keeps page boundaries consistent between requests.
        query.orderBy(
            cnaeSinan.descricaoFiltro.asc()
        )

        return SpringQueryWrapper.wrap(query)
            .fetchPage(input.pageParams)
    }
}
