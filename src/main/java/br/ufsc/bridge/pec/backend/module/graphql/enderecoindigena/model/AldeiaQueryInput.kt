/*
 * Bundles optional text, dseiId and poloBaseId filters with paging in read-only properties;
 * omitted paging falls back to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class AldeiaQueryInput(
	val query: String? = null,
	val dseiId: Long? = null,
	val poloBaseId: Long? = null,
	val pageParams: Pageable = PageParams.DEFAULT
)
