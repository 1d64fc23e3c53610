/*
 * Read-only value holding a procedure's internal id, internal and unified codes, and name.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoProcedimentoGrupoItem(
    val procedimentoInternoId: Long,
    val codigoInterno: String,
    val codigoUnificado: String,
    val nome: String
)
