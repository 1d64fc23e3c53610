/*
 * Holds an immutable pair of a field label and the message about it. Both values are fixed at
 * construction and only read afterwards.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

/**
 * Validation message together with the label of the field it refers to.
 */
public class ValidacaoDto {
	private final String campo;
	private final String mensagem;

	public String getCampo() {
		return campo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public ValidacaoDto(final String campo, final String mensagem) {
		this.campo = campo;
		this.mensagem = mensagem;
	}

}
