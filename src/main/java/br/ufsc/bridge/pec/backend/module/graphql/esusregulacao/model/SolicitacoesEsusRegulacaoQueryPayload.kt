/*
 * Returns one page of solicitations together with its PageInfo as a single immutable value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg

data class SolicitacoesEsusRegulacaoQueryPayload(
    val content: List<SolicitacaoEsusReg>,
    val pageInfo: PageInfo
)
