/*
 * Creates a fresh AgendaOnlineClient on every call; no instance is cached or shared.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.facade

import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineClient

import org.springframework.stereotype.Component

/**
 * Gives AgendaOnlineProxy a new client at each connection, so a client disabled for good is never reused.
 */
@Component
class AgendaOnlineClientFactory {

    fun getInstance(): AgendaOnlineClient = AgendaOnlineClient()
}
