/*
 * Unchecked, so callers need not declare it; it carries a message but no cause.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

/** The RNDS refused the values sent (a 4xx answer), with the message to show. */
public class RndsInvalidValuesException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RndsInvalidValuesException(String message) {
		super(message);
	}
}
