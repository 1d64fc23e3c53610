/*
 * Immutable error record carrying a message and its stack trace as text, used as the import
 * report's fatal error.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

public class ErroDto {
	private final String mensagem;
	private final String stackTrace;

	public String getMensagem() {
		return mensagem;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public ErroDto(final String mensagem, final String stackTrace) {
		this.mensagem = mensagem;
		this.stackTrace = stackTrace;
	}

}
