package br.ufsc.bridge.pec.backend.module.integracao.common.exception;

import br.ufsc.bridge.pec.backend.validation.exception.ValidationException;

/**
 * Subclasse de RuntimeException para lidar com erros de validação,
 * especificamente para integrações do pec com microsserviços.
 */
public class IntegracaoValidationException extends RuntimeException {

	private static final long serialVersionUID = 1746744672069L;

	/**
	 * The cause is typed as ValidationException, so this exception's cause is always a validation
	 * failure or null.
	 */
	public IntegracaoValidationException(String message, ValidationException e) {
		super(message, e);
	}
}
