/*
 * Immutable value with Long codigo and non-null nome, descricao and cor.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoClassificacaoRisco(
    val codigo: Long,
    val nome: String,
    val descricao: String,
    val cor: String,
)
