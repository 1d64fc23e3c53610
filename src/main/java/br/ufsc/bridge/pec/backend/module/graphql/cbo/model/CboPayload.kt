/*
 * One page of Cbo entities together with the PageInfo describing it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.cbo.Cbo

data class CboPayload(
  val content: List<Cbo>,
  val pageInfo: PageInfo
)
