/*
 * Pairs one page of procedures with its pagination data, so both come back together as one
 * immutable result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoPaginacao
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProcedimento

data class ProcedimentosEsusRegulacaoQueryPayload(
    val content: List<EsusRegulacaoProcedimento>,
    val paginacao: EsusRegulacaoPaginacao
)
