/*
 * ProntuarioRevisaoProntuario persists this enum by name, so constant names must stay stable.
 */
package br.ufsc.bridge.pec.model.revisaoprontuario;

public enum StatusProntuarioRevisaoEnum {

	AGUARDANDO_REVISAO,
	REVISAO_FINALIZADA;
}
