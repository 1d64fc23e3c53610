/*
 * Thrown by IntegracaoAuthContext.checkAccess when a credential lacks a required resource.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security;

/**
 * Unchecked exception for an integration request that the caller is not allowed to make (HTTP 403).
 * It keeps the message and the underlying cause.
 */
public class IntegracaoHttpForbidden extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IntegracaoHttpForbidden(String message, Throwable e) {
		// The cause may be null, as checkAccess passes it.
		super(message, e);
	}
}
