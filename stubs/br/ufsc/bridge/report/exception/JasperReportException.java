// Stand-in for br.ufsc.bridge.report.exception.JasperReportException (the maker's report library, served by no registry).
package br.ufsc.bridge.report.exception;

/**
 * A report could not be compiled, filled or exported.
 */
public class JasperReportException extends Exception {

	private static final long serialVersionUID = 1L;

	public JasperReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
