/*
 * The kind of answer a screening question takes: a chosen option, a date or free text.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum RastreioCancerTipoPerguntaEnum {
	OPCAO,
	DATA,
	TEXTO;
}
