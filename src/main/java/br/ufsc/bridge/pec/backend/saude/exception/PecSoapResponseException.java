/*
 * Checked exception that pairs a message with the exception that caused the SOAP failure.
 */
package br.ufsc.bridge.pec.backend.saude.exception;

public class PecSoapResponseException extends Exception {

	private static final long serialVersionUID = -5040856512494731146L;

	public PecSoapResponseException(String message, Exception e) {
		super(message, e);
	}
}
