/*
 * Holds one page of exam requests together with the PageInfo that describes that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class SolicitacaoExamePayload(
    val content: List<RequisicaoExame> = emptyList(),
    val pageInfo: PageInfo,
)
