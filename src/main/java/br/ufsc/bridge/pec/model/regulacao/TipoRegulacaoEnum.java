/*
 * Kinds of regulation, stored by name in Regulacao's tipoRegulacao column.
 */
package br.ufsc.bridge.pec.model.regulacao;

public enum TipoRegulacaoEnum {

	EXAME,
	ENCAMINHAMENTO;
}
