/*
 * Unchecked exception with only a message, so callers need not declare it.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.exception;

public class CredenciaisIntegracaoException extends RuntimeException {
	public CredenciaisIntegracaoException(String message) {
	    super(message);
	}
}
