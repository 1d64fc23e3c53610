/*
 * Input for listing all team links: an optional text query and paging, which defaults to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class TodasVinculacoesEquipesInput(
  val query: String? = null,
  val pageParams: Pageable = PageParams.DEFAULT
)
