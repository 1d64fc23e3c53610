/*
 * Bundles optional text, poloBaseId and aldeiaId filters with paging in read-only properties;
 * omitted paging falls back to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class DseiQueryInput(
	val query: String? = null,
	val poloBaseId: Long? = null,
	val aldeiaId: Long? = null,
	val pageParams: Pageable = PageParams.DEFAULT
)
