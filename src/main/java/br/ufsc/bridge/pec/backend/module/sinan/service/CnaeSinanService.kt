/*
 * Thin service that passes CNAE lookups to two query commands: a paged search driven by
 * CnaeSinanQueryInput and a single lookup by code.
 */
package br.ufsc.bridge.pec.backend.module.sinan.service

import br.ufsc.bridge.pec.backend.module.graphql.sinan.model.CnaeSinanQueryInput
import br.ufsc.bridge.pec.backend.module.sinan.command.CnaeSinanByCodigoQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.CnaeSinanPagingQuery
import br.ufsc.bridge.pec.model.sinan.CnaeSinan
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class CnaeSinanService(
    private val cnaeSinanPagingQuery: CnaeSinanPagingQuery,
    private val cnaeSinanByCodigoQuery: CnaeSinanByCodigoQuery,
) {
    fun getPage(input: CnaeSinanQueryInput): Page<CnaeSinan> = cnaeSinanPagingQuery.execute(input)

    /**
     * The nullable result is returned unchanged, so callers must handle a code that is not found.
     */
    fun findByCodigo(codigo: String): CnaeSinan? = cnaeSinanByCodigoQuery.execute(codigo)
}
