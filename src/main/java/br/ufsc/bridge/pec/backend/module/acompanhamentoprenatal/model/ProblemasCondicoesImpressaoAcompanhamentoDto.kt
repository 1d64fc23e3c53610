/*
 * Carries one problem or condition row; every field is a non-null, already formatted string.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class ProblemasCondicoesImpressaoAcompanhamentoDto(
    val problemaCondicao: String,
    val status: String,
    val dataInicio: String,
    val dataUltimaAvaliacao: String,
    val igInicio: String
)
