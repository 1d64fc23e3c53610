/*
 * Result of a fabricante query: one page of ImunobiologicoFabricante entities together with the
 * PageInfo that describes that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante

data class ImunobiologicoFabricanteQueryPayload(val content: List<ImunobiologicoFabricante>, val pageInfo: PageInfo)
