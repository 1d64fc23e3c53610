/*
 * Raised when the server rejects the credentials with a 400 status.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.exception;

public class UnauthorizedAuthException extends RuntimeException {

    private static final String MESSAGE = "Contra-chave inválida";

    public UnauthorizedAuthException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Always returns the fixed message. The wrapped exception is still available through getCause.
     */
    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
