package br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline

/**
 * Published when something of the lotações that the online agenda keeps changed, so that they are sent to it again.
 */
data class AgendaOnlineEvent(
    val tipo: AgendaOnlineEventType,
    val lotacoesIds: List<Long>,
)
