/*
 * Holds an optional search string and paging settings; omitted paging falls back to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class FuncaoSocialQueryInput(
  val query: String? = null,
  val pageParams: Pageable = PageParams.DEFAULT,
)
