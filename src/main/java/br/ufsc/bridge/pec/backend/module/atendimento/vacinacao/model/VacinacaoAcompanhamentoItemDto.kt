/*
 * One vaccine row, where only nomeImuno is required; the id, dose abbreviation, date and
 * gestational age default to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model

import java.time.LocalDate

data class VacinacaoAcompanhamentoItemDto(
    val idImuno: Long? = null,
    val nomeImuno: String,
    val siglaDoseImuno: String? = null,
    val dataRegistro: LocalDate? = null,
    val idadeGestacionalNaAplicacao: String? = null
)
