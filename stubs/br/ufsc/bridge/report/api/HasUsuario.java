// Stand-in for br.ufsc.bridge.report.api.HasUsuario (the maker's report library, served by no registry): a report-header source.
package br.ufsc.bridge.report.api;

/**
 * A report filter that names the user who prints the report; JasperGeneratorBuilder.filter puts it in the header.
 */
public interface HasUsuario {

	String getNomeUsuario();
}
