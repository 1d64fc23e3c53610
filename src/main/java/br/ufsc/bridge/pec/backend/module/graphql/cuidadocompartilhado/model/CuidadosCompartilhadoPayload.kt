/*
 * Holds one page of CuidadoCompartilhado records with its PageInfo; content defaults to an empty
 * list, but pageInfo has no default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class CuidadosCompartilhadoPayload(
  val content: List<CuidadoCompartilhado> = listOf(),
  val pageInfo: PageInfo
)
