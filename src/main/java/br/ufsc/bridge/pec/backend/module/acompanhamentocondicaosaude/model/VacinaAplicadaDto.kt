/*
 * Holds one applied vaccine's fields, all nullable; gestational weeks defaults to null when
 * omitted.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import java.time.LocalDate

data class VacinaAplicadaDto(
    val ordem: Int?,
    val dose: String?,
    val dataAplicacao: LocalDate?,
    val nome: String?,
    val sigla: String?,
    val idadeGestacionalSemanas: Int? = null
)
