/*
 * Pairs the current load number with the list of response records returned.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.model

data class ConsultaRndsResponseDto(
    val cargaAtual: Long,
    val registros: List<RegistroCalendarioVacinalRndsResponseDto>,
)
