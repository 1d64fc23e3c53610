/*
 * Pairs a required start date with an optional end date that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import java.time.LocalDate

class Gestacao(
  val inicio: LocalDate,
  val fim: LocalDate? = null,
)
