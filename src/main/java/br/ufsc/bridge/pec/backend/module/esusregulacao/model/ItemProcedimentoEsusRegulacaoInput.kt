/*
 * Same four fields as EsusRegulacaoProcedimentoGrupoItem, but the id is named procedimentoInterno.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class ItemProcedimentoEsusRegulacaoInput(
    val procedimentoInterno: Long,
    val codigoInterno: String,
    val codigoUnificado: String,
    val nome: String
)
