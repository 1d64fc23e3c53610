/*
 * One page of home-visit facts, together with the PageInfo describing that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar

data class AcompanhamentosVisitasDomiciliaresPayload(
    val content: List<FatoVisitaDomiciliar>,
    val pageInfo: PageInfo,
)
