/*
 * Wraps a list of EsusRegulacaoProcedimentoGrupoItem; equality compares the lists element by
 * element.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoProcedimentoGrupo(
    val itens: List<EsusRegulacaoProcedimentoGrupoItem>,
)
