/*
 * Lists the processing states of a temporary file.
 */
package br.ufsc.bridge.pec.model.arquivo;

public enum ArquivoTemporarioStatusEnum {

	PROCESSANDO,
	PRONTO,
	ERRO;
}
