/*
 * Holds one page of CboDto results together with that page's PageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.model

import br.ufsc.bridge.pec.backend.module.cbo.command.CboDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class CbosQueryPayload(
  val content: List<CboDto>,
  val pageInfo: PageInfo
)
