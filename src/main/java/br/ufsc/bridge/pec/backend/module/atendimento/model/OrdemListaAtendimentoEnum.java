/*
 * Three ordering choices: by arrival, ascending or descending, or by risk classification.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model;

public enum OrdemListaAtendimentoEnum {
	
	ORDEM_CHEGADA_CRESCENTE,
	ORDEM_CHEGADA_DECRESCENTE,
	CLASSIFICACAO_RISCO;
}
