/*
 * Only codigo and nome are required; grupo, limiteSelecao and both centralExecutante fields may be
 * null.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoProcedimento(
    val codigo: String,
    val nome: String,
    val codigoUnificado: String?,
    val grupo: Boolean?,
    val limiteSelecao: Int?,
    val centralExecutanteId: String?,
    val centralExecutanteNome: String?,
)
