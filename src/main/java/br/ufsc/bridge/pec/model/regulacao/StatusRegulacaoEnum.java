/*
 * Regulation statuses, with a check for which of them trigger notifications.
 */
package br.ufsc.bridge.pec.model.regulacao;

public enum StatusRegulacaoEnum {

	SOLICITADA,
	AUTORIZADA,
	AGENDADA,
	DEVOLVIDA,
	NEGADA,
	CANCELADA;

	/**
	 * Every change after the request notifies the subscribers.
	 */
	public static boolean isStatusGeraNotificacao(StatusRegulacaoEnum status) {
		// null and SOLICITADA give false, and every other constant gives true, including any
		// constant added later.
		return status != null && status != SOLICITADA;
	}
}
