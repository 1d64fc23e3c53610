/*
 * Lists the formats a temporary file can be produced in.
 */
package br.ufsc.bridge.pec.model.arquivo;

public enum ArquivoTemporarioFormatoEnum {

	PDF,
	CSV;
}
