// Stand-in for br.ufsc.bridge.soap.http.exception.SoapHttpResponseException (the maker's SOAP library, served by no registry).
package br.ufsc.bridge.soap.http.exception;

/**
 * The SOAP server answered with an error or an unreadable response.
 */
public class SoapHttpResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public SoapHttpResponseException(String message) {
		super(message);
	}

	public SoapHttpResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
