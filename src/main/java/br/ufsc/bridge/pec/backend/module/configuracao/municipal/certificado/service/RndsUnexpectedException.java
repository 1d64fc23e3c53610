/*
 * Unchecked, and it keeps the underlying failure as its cause, so that failure's stack trace stays
 * with the message.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

/** The RNDS could not be reached or answered with an unexpected error. */
public class RndsUnexpectedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RndsUnexpectedException(String message, Throwable cause) {
		super(message, cause);
	}
}
