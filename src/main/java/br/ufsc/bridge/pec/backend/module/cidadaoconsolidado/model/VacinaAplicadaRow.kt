/*
 * Holds one applied vaccine dose, where only idImunobiologico is required and
 * idadeGestacionalSemanas defaults to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model

import java.time.LocalDate

data class VacinaAplicadaRow(
    val idImunobiologico: Long,
    val ordem: Int?,
    val dose: String?,
    val dataAplicacao: LocalDate?,
    val nome: String?,
    val sigla: String?,
    /**
     * Idade gestacional em semanas.
     */
    val idadeGestacionalSemanas: Int? = null,
)
