package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model

import java.time.LocalDate

/**
 * The pregnant citizen and the start of her pregnancy, from which her dental attendances count.
 */
data class DataUltimaConsultaOdontoGestanteQueryInput(
    val cidadaoId: Long,
    val dataInicioGestacao: LocalDate,
)
