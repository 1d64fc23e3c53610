/*
 * States stored in Processo.status by constant name.
 */
package br.ufsc.bridge.pec.model.processo;

public enum StatusProcesso {

	EM_EXECUCAO,
	CONCLUIDO,
	ERRO,
	INTERROMPIDO;
}
