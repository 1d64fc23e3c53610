/*
 * Lombok generates the getters and a constructor that takes the change type and the ids, in that
 * order.
 */
package br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Published (Spring application event) when lotações change in a way that the online scheduling must learn: what
 * changed and the ids of the lotações.
 */
@Getter
@RequiredArgsConstructor
public class AgendaOnlineEvent {

	private final AgendaOnlineEventType type;

	/**
	 * The ids of the lotações the change applies to.
	 */
	private final List<Long> ids;
}
