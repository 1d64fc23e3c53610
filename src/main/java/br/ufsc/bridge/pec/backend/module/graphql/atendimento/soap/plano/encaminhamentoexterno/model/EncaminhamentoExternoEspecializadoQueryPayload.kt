/*
 * Pairs one page of Encaminhamento results with its PageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * content is nullable but defaults to an empty list, so readers must still handle an explicit
 * null.
 */
data class EncaminhamentoExternoEspecializadoQueryPayload(
    val content: List<Encaminhamento>? = emptyList(),
    val pageInfo: PageInfo
)
