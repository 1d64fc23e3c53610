/*
 * Pairs a cuidadoCompartilhadoId with the Spring paging parameters used to query its records.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import org.springframework.data.domain.Pageable

data class CuidadoCompartilhadoEvolucoesQueryInput(
  val cuidadoCompartilhadoId: Long,
  val pageParams: Pageable = Pageable.unpaged()
)
