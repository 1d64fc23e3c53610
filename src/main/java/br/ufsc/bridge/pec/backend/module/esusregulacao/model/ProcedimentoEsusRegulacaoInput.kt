/*
 * Only codigo and nome must be given; the other three fields default to null.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class ProcedimentoEsusRegulacaoInput(
    val codigo: Long,
    val nome: String,
    val codigoUnificado: String? = null,
    val grupo: Boolean? = null,
    val limiteSelecao: Int? = null
)
