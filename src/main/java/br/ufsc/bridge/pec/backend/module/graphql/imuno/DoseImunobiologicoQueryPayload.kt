/*
 * Holds one page of DoseImunobiologico entries plus its PageInfo; both fields default to null when
 * not given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico

data class DoseImunobiologicoQueryPayload(
    val content: List<DoseImunobiologico>? = null,
    val pageInfo: PageInfo? = null
)
