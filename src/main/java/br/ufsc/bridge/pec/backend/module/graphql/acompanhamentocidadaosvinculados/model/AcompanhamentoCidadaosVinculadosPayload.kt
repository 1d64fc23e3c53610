/*
 * Holds one page of linked-citizen follow-up rows returned to the client, with PageInfo describing
 * that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.AcompanhamentoCidadaosVinculados

data class AcompanhamentoCidadaosVinculadosPayload(
    val content: List<AcompanhamentoCidadaosVinculados>,
    val pageInfo: PageInfo,
)
