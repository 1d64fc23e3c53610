/*
 * Holds one page of UnidadeMedida results, where content may be null but pageInfo must always be
 * given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class UnidadeMedidaQueryPayload(
  val content: List<UnidadeMedida>? = null,
  val pageInfo: PageInfo
)
