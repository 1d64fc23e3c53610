/*
 * Holds one page of CuidadoFinalizacaoAuto records and its PageInfo; as a plain class, it gets no
 * generated equals, hashCode or copy.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoFinalizacaoAuto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

class CuidadoCompartilhadoFinalizacaoAutoPayload(
  val content: List<CuidadoFinalizacaoAuto> = listOf(),
  val pageInfo: PageInfo
)
