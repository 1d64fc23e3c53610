/*
 * Immutable carrier of four non-null Strings; equality and hashCode use all four.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class EncaminhamentoImpressaoPreNatalDto(
    val data: String,
    val risco: String,
    val tipo: String,
    val encaminhadoPor: String
)
