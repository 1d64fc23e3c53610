// Stand-in for br.ufsc.bridge.soap.http.exception.SoapHttpConnectionException (the maker's SOAP library, served by no registry).
package br.ufsc.bridge.soap.http.exception;

/**
 * The SOAP server could not be reached or did not answer in time; the cause is the I/O error.
 */
public class SoapHttpConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SoapHttpConnectionException(String message) {
		super(message);
	}

	public SoapHttpConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
