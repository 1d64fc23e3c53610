/*
 * Immutable input with Long codigo; descricao may be null, unlike EsusRegulacaoClassificacaoRisco.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class ClassificacaoRiscoEsusRegulacaoInput(
    val codigo: Long,
    val nome: String,
    val descricao: String?,
    val cor: String,
)
