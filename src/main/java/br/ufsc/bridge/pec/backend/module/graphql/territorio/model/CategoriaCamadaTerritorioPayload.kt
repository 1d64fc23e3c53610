/*
 * One page of territory layer categories, with its paging information.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio

data class CategoriaCamadaTerritorioPayload(
    val content: List<CategoriaCamadaTerritorio>,
    val pageInfo: PageInfo,
)
