/*
 * Paged result pairing a list of CbosCuidadoCompartilhadoDto items with the PageInfo for that
 * page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.model

import br.ufsc.bridge.pec.backend.module.cbo.model.CbosCuidadoCompartilhadoDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class CbosCuidadoCompartilhadoPayload(
  val content: List<CbosCuidadoCompartilhadoDto>,
  val pageInfo: PageInfo,
)
