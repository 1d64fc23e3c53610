/*
 * Result pairing suggested prenatal dates with suggested dental visit dates.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sugestaoagendamento.model

import java.time.LocalDate

data class SugestoesDatas(
    val preNatal: List<LocalDate>,
    val odontologica: List<LocalDate>
)
