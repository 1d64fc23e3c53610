// Stand-in for br.ufsc.bridge.auditoria.exception.AuditoriaEventoSemDadoException (the maker's audit library, served by no registry).
package br.ufsc.bridge.auditoria.exception;

/**
 * Thrown when an audit print finds no event for its filter.
 */
public class AuditoriaEventoSemDadoException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditoriaEventoSemDadoException(String message) {
		super(message);
	}
}
