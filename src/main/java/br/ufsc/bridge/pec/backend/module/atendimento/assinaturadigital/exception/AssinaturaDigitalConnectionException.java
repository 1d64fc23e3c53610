/*
 * An unchecked exception with a fixed user-facing message for a failure to reach or use the
 * digital signature service.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception;

/**
 * The digital signature server could not be reached, or refused the request.
 */
public class AssinaturaDigitalConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AssinaturaDigitalConnectionException() {
		super("Não foi possível se conectar ao serviço de assinatura digital.");
	}
}
