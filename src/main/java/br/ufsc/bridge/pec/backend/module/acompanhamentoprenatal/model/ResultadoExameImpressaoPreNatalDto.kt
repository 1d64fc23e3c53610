/*
 * Carries one exam result row as strings plus an integer registrosNoTrimestre count.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class ResultadoExameImpressaoPreNatalDto(
    val nome: String,
    val dataSolicitacao: String,
    val dataRealizacao: String,
    val dataResultado: String,
    val registrosNoTrimestre: Int,
    val descricao: String,
    val resultado: String? = null
)
