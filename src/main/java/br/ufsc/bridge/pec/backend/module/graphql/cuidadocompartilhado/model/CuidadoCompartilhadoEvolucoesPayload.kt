/*
 * Holds one page of CuidadoCompartilhadoEvol records together with the PageInfo describing that
 * page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class CuidadoCompartilhadoEvolucoesPayload(
  val content: List<CuidadoCompartilhadoEvol> = listOf(),
  val pageInfo: PageInfo
)
