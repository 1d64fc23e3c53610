/*
 * Summarizes one record by id, load number and update time; calendarioAtrasado may be null.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.model

import java.time.LocalDateTime

data class RegistroCalendarioVacinalRndsDto(
    val id: String,
    val carga: Long,
    val atualizadoEm: LocalDateTime,
    val calendarioAtrasado: Boolean?,
)
