/*
 * Describes one agenda slot: its start, duration, and occupied and online-reservation flags.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

data class HorarioAgendaDto(
    val horario: Instant,
    val duracao: Int,
    val isOcupado: Boolean,
    val isReservadoAgendaOnline: Boolean
)
