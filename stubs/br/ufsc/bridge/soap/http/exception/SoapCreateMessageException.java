// Stand-in for br.ufsc.bridge.soap.http.exception.SoapCreateMessageException (the maker's SOAP library, served by no registry).
package br.ufsc.bridge.soap.http.exception;

/**
 * The SOAP message could not be built from the request object.
 */
public class SoapCreateMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public SoapCreateMessageException(String message) {
		super(message);
	}

	public SoapCreateMessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
