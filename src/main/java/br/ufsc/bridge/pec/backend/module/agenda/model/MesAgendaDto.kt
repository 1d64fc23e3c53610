/*
 * Groups one month's agenda days under a string id.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

data class MesAgendaDto(
    val id:String,
    val dias: List<DiaAgendaDto>
)
