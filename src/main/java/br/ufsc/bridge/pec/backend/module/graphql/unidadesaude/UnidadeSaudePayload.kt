/*
 * Holds one page of UnidadeSaude results and its PageInfo; content defaults to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

data class UnidadeSaudePayload(
    val content: List<UnidadeSaude> = emptyList()
    ,val pageInfo: PageInfo
)
