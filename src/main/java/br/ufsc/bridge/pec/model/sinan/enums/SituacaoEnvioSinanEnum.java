/*
 * NotificacaoSinanEnvio stores this enum by name; renaming a constant breaks saved rows.
 */
package br.ufsc.bridge.pec.model.sinan.enums;

public enum SituacaoEnvioSinanEnum {

	AGUARDANDO_ENVIO,
	PROCESSANDO,
	RECEBIDA,
	REJEITADA;
}
