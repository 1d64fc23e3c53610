package br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline

/**
 * What changed for the online agenda: the lotações themselves (active or not), or the slots that they keep for it.
 */
enum class AgendaOnlineEventType {
    LOTACOES,
    HORARIOS,
}
