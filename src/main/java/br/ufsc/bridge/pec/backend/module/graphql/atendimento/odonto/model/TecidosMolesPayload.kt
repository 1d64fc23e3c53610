/*
 * Wraps one page of TecidoMole results with paging metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * Only content has a default; pageInfo is required.
 */
data class TecidosMolesPayload(
    val content: List<TecidoMole> = emptyList(),
    val pageInfo: PageInfo,
)
