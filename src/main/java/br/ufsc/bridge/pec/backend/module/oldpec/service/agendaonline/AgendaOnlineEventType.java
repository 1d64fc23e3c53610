/*
 * Tells listeners which kind of change an AgendaOnlineEvent's ids refer to.
 */
package br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline;

/**
 * What changed for the online scheduling: the lotações (their state) or their hours.
 */
public enum AgendaOnlineEventType {
	LOTACOES,
	HORARIOS
}
