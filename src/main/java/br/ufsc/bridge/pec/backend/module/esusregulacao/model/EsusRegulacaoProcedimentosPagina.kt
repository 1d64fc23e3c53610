/*
 * Pairs a list of EsusRegulacaoProcedimento with one EsusRegulacaoPaginacao value.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoProcedimentosPagina(
    val content: List<EsusRegulacaoProcedimento>,
    val paginacao: EsusRegulacaoPaginacao
)
