/*
 * Gathers the fields for a cuidado compartilhado plan: lotacaoExecutanteId,
 * classificacaoPrioridade, discussao and cidadaoAceitaAtendTic are required, while the cid10 and
 * ciap ids are optional and default to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum

data class CuidadoCompartilhadoPlanoInput(
  val lotacaoExecutanteId: Long,
  val cid10: Long? = null,
  val ciap: Long? = null,
  val classificacaoPrioridade: ClassificacaoPrioridadeCuidadoDbEnum,
  val discussao: String,
  val cidadaoAceitaAtendTic: Boolean
)
