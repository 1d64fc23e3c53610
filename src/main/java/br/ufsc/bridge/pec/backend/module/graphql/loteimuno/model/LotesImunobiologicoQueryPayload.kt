/*
 * Result of a lote query: one page of ImunobiologicoLote entities together with the PageInfo that
 * describes that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote

data class LotesImunobiologicoQueryPayload(
        val content: List<ImunobiologicoLote>,
        val pageInfo: PageInfo
)
