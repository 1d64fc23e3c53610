/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.exception;

public class TipoServicoPadraoException extends RuntimeException{
    private static final long serialVersionUID = 1L;

    public TipoServicoPadraoException(String message) {
        super(message);
    }
}
