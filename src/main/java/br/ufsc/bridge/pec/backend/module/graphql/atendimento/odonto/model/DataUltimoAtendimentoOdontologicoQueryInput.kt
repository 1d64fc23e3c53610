/*
 * Bundles two required Long identifiers and a start date into one query argument.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import java.time.LocalDate

data class DataUltimoAtendimentoOdontologicoQueryInput(
    val cidadaoId: Long,
    val prontuarioId: Long,
    val dataInicio: LocalDate
)
