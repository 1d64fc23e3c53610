/*
 * Carries the optional search text and the paging for a UnidadeMedida query, with no filter and
 * PageParams.DEFAULT when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class UnidadeMedidaQueryInput(
  val query: String? = null,
  val pageParams: Pageable = PageParams.DEFAULT
)
