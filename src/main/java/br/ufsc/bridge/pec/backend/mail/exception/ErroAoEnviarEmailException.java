/*
 * The exception is unchecked, so it can leave the async mail task and fail its future without a
 * throws clause.
 */
package br.ufsc.bridge.pec.backend.mail.exception;

/**
 * A mail could not be sent; the message says so to the user.
 */
public class ErroAoEnviarEmailException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ErroAoEnviarEmailException(String message, Throwable cause) {
		super(message, cause);
	}
}
