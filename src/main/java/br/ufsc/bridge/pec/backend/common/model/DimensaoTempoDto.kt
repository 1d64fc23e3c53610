package br.ufsc.bridge.pec.backend.common.model

/**
 * The day of a time dimension id: year, month (1 to 12), day of month and the weekday name
 * ("Domingo", "Segunda-feira", ..., "Sabado").
 */
data class DimensaoTempoDto(
    val ano: Int,
    val mes: Int,
    val dia: Int,
    val diaDaSemana: String,
)
