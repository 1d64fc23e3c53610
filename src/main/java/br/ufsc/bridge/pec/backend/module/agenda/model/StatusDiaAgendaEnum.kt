/*
 * Marks an agenda day as either available or unavailable.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

enum class StatusDiaAgendaEnum {
    DISPONIVEL,
    INDISPONIVEL
}
