/*
 * Single-constant enum naming a sort key; it carries no fields.
 */
package br.ufsc.bridge.pec.model.enums;

public enum GarantiaAcessoSortEnum {

	CLASSIFICACAO_DE_PRIORIDADE;
}
