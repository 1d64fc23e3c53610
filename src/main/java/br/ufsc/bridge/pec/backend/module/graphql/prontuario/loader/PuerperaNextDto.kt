/*
 * One query row holding a problem evolution's dates and its prontuario id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader

import java.time.LocalDate

data class PuerperaNextDto(
    val dataInicio: LocalDate?,
    val dataFim: LocalDate?,
    val prontuarioId: Long,
)
