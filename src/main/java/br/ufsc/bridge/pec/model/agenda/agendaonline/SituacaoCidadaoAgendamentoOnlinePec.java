/*
 * Lists the states a citizen can be in for online scheduling.
 */
package br.ufsc.bridge.pec.model.agenda.agendaonline;

public enum SituacaoCidadaoAgendamentoOnlinePec {

	INDEFINIDO,
	CIDADAO_SEM_CNS,
	CIDADAO_SEM_CNS_DEFINITIVO,
	ELEGIVEL;
}
