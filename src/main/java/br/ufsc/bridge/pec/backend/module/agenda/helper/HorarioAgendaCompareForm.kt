package br.ufsc.bridge.pec.backend.module.agenda.helper

import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum
import br.ufsc.bridge.pec.model.enums.PeriodoEnum

/**
 * One filled period of a weekly agenda ("HH:mm" times), compared by value to find what a new configuration adds or
 * removes.
 */
data class HorarioAgendaCompareForm(
    val diaSemanaEnum: DiaSemanaEnum,
    val periodo: PeriodoEnum,
    var horarioInicial: String,
    var horarioFinal: String,
)
