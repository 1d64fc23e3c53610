/*
 * Bundles optional text, id and ibge filters with paging in mutable properties; every property has
 * a default, and ativo starts false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class MunicipiosQueryInput(
	var query: String? = null,
	var pageParams: Pageable = PageParams.DEFAULT,
	var ufId: Long? = null,
	var ativo: Boolean = false,
	var ibge: String? = null,
	var aldeiaId: Long? = null
)
