/*
 * Holds a record id, a pregnancy start date and an optional end date that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model

import java.time.LocalDate

data class TratamentoSifilisPreNatalInput(
  val prontuarioId: Long,
  val dataInicioGestacao: LocalDate,
  val dataFimGestacao: LocalDate? = null
)
