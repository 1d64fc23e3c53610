/*
 * Query input for home visits, keyed by cidadaoId and the pregnancy start date.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model

import java.time.LocalDate

data class AcompanhamentoPreNatalVisitasDomiciliaresInput(
    val cidadaoId: Long,
    val dataInicioGestacao: LocalDate,
)
