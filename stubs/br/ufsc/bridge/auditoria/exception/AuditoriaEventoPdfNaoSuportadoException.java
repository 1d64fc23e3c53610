// Stand-in for br.ufsc.bridge.auditoria.exception.AuditoriaEventoPdfNaoSuportadoException (the maker's audit library, served by no registry).
package br.ufsc.bridge.auditoria.exception;

/**
 * Thrown when an audit print asks for more events than a PDF can hold.
 */
public class AuditoriaEventoPdfNaoSuportadoException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditoriaEventoPdfNaoSuportadoException(String message) {
		super(message);
	}
}
