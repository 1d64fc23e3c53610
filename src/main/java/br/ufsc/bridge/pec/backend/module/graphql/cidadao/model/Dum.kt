package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import java.time.LocalDate

/**
 * The last menstruation date measured for a citizen, and the day of the measurement that gave it.
 */
data class Dum(
    val dum: LocalDate?,
    val dataRegistro: LocalDate?,
)
