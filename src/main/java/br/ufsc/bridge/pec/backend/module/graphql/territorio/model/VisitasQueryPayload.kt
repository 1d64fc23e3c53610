/*
 * One page of FatoVisitaDomiciliar results with its PageInfo; content defaults to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar

data class VisitasQueryPayload(
    val content: List<FatoVisitaDomiciliar> = emptyList(),
    val pageInfo: PageInfo
)
