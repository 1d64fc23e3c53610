/*
 * Checked exception holding only a message, so callers must declare or catch it.
 */
package br.ufsc.bridge.pec.backend.module.unificacaobase.exception;

public class CancelamentoSolicitacaoUnificacaoException extends Exception {
	private static final long serialVersionUID = -4970704362009273320L;
	
	public CancelamentoSolicitacaoUnificacaoException(String errorMessage) {
		super(errorMessage);
	}

}
