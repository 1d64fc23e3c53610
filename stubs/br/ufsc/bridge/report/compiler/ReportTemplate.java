// Stand-in for br.ufsc.bridge.report.compiler.ReportTemplate (the maker's report library, served by no registry).
package br.ufsc.bridge.report.compiler;

/**
 * A header/footer layout: the classpath path of its .jrxml.
 */
public interface ReportTemplate {

	String getLayout();
}
