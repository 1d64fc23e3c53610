/*
 * Unchecked exception that carries only a message and needs no throws clause.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.exception;

public class CompatibilidadeSolicitacaoException extends RuntimeException {
	public CompatibilidadeSolicitacaoException(String message) {
	    super(message);
	}
}
