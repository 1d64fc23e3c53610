// Stand-in for br.ufsc.bridge.report.api.HasUnidadeSaude (the maker's report library, served by no registry): a report-header source.
package br.ufsc.bridge.report.api;

/**
 * A report filter that names the health unit the report is printed for; JasperGeneratorBuilder.filter puts it in the header.
 */
public interface HasUnidadeSaude {

	String getNomeUnidadeSaude();
}
