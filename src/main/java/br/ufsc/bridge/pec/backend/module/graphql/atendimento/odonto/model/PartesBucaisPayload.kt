/*
 * Holds one page of ParteBucal results; content defaults to an empty list, but pageInfo has no
 * default and must be passed.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class PartesBucaisPayload(
    val content: List<ParteBucal> = listOf(),
    val pageInfo: PageInfo
)
