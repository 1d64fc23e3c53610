/*
 * Holds an optional text query plus paging; unlike AlergiasQueryInput, paging defaults to
 * PageParams.DEFAULT rather than Pageable.unpaged().
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class ManifestacoesAlergiaQueryInput(
    val query: String? = null,

    /**
     * A paginação utilizada na consulta.
     */
    val pageParams: Pageable = PageParams.DEFAULT
)
