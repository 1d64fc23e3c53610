package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * A page of the attendance list.
 */
data class AtendimentosPayload(
    val content: List<Atendimento>,
    val pageInfo: PageInfo,
)
