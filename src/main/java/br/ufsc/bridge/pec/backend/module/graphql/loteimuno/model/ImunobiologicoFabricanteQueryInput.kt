/*
 * Input for a fabricante search: an optional text query, paging that defaults to
 * OptionalPageParams(), and showOnlyAtivos, which defaults to false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model

import br.ufsc.bridge.metafy.Metafy
import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams

@Metafy
data class ImunobiologicoFabricanteQueryInput(
  var query: String? = null,
  var pageParams: OptionalPageParams = OptionalPageParams(),
  val showOnlyAtivos: Boolean? = false
)
