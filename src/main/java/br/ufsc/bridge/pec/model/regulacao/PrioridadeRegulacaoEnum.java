/*
 * Priority levels stored by name in RegulacaoEvolucao, so a renamed constant no longer matches
 * saved values.
 */
package br.ufsc.bridge.pec.model.regulacao;

public enum PrioridadeRegulacaoEnum {

	MUITO_ALTA,
	ALTA,
	MEDIA,
	BAIXA,
	NAO_URGENTE,
	NAO_INFORMADA;
}
