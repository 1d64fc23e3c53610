/*
 * Unchecked exception that wraps a message together with an underlying cause, so callers need not
 * declare it.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.exception;

public class IntegracaoUUIDNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1749152606232L;

	public IntegracaoUUIDNotFoundException(String message, Throwable e) {
		super(message, e);
	}
}
