/*
 * Carries the same id, load and update time as RegistroCalendarioVacinalRndsDto, but holds the raw
 * payload as a Jackson JsonNode tree.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.model

import com.fasterxml.jackson.databind.JsonNode
import java.time.LocalDateTime

data class RegistroCalendarioVacinalRndsResponseDto(
    val id: String,
    val carga: Long,
    val atualizadoEm: LocalDateTime,
    val dados: JsonNode,
)
