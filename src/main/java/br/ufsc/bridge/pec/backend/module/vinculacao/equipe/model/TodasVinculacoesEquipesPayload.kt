/*
 * Wraps one page of team-link rows with its paging info; content defaults to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model.TodasVinculacoesEquipeDto

data class TodasVinculacoesEquipesPayload(
    val content: List<TodasVinculacoesEquipeDto> = emptyList(),
    val pageInfo: PageInfo
)
