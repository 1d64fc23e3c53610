/*
 * Holds one regulation status: code, name, abbreviation, optional colour, and scheduled, confirmed
 * and cancelled flags.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class StatusEsusRegulacaoInput(
    val codigo: Long,
    val nome: String,
    val sigla: String,
    val cor: String?,
    val agendado: Boolean,
    val confirmado: Boolean,
    val cancelado: Boolean
)
