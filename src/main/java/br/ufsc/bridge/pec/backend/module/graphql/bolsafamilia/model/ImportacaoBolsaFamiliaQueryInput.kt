/*
 * Carries the pagination settings for an import query, falling back to PageParams.DEFAULT when the
 * caller gives none.
 */
package br.ufsc.bridge.pec.backend.module.graphql.bolsafamilia.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class ImportacaoBolsaFamiliaQueryInput(
    val pageParams: Pageable = PageParams.DEFAULT
)
