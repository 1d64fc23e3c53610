package br.ufsc.bridge.pec.backend.module.integracao.common.exception;

/**
 * Subclasse de RuntimeException para lidar com erros internos,
 * especificamente para integrações do pec com microsserviços que não devem ocorrer.
 */
public class IntegracaoInternalServerErrorException extends RuntimeException {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1746743577023L;

	/**
	 * The underlying failure is kept as the cause, so its stack trace stays available to whoever
	 * logs this exception.
	 */
	public IntegracaoInternalServerErrorException(String message, Throwable e) {
		super(message, e);
	}
}
