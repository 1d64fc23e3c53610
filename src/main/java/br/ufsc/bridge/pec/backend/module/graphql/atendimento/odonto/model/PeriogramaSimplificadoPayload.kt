/*
 * Wraps one page of PeriogramaSimplificado results together with its paging metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * Only content has a default, so pageInfo must always be given.
 */
data class PeriogramaSimplificadoPayload(
    val content: List<PeriogramaSimplificado> = emptyList(),
    val pageInfo: PageInfo,
)
