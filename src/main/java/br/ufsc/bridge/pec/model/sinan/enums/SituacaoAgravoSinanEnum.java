/*
 * NotificacaoSinanAgravo persists this enum by name, so constant names must stay stable.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

public enum SituacaoAgravoSinanEnum {

	SUSPEITO,
	CONFIRMADO;
}
