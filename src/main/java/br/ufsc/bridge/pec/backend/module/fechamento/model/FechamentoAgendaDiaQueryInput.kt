/*
 * Input pairing a lotação id with the day to look up.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.model

import java.time.LocalDate

data class FechamentoAgendaDiaQueryInput(
    val lotacaoId: Long,
    val dia: LocalDate
)
