/*
 * Pairs one page of dental evolution records with its paging data. Content defaults to empty, but
 * pageInfo must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class EvolucaoOdontoPayload(
    val content: List<EvolucaoOdontologica> = emptyList(),
    val pageInfo: PageInfo
)
