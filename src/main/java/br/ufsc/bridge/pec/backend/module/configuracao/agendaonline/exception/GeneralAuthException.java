/*
 * Generic Agenda Online authentication failure. The original exception is kept as the cause.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.exception;

public class GeneralAuthException extends RuntimeException {
    private static final String MESSAGE = "Falha na autenticação. Não foi possível estabelecer conexão com o servidor da Agenda Online.";

    public GeneralAuthException(Throwable cause) {
        super(cause);
    }

    /**
     * Always returns the fixed message, whatever the cause says. The cause's details remain
     * available through getCause.
     */
    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
