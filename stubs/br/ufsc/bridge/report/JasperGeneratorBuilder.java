// Stand-in for br.ufsc.bridge.report.JasperGeneratorBuilder (the maker's report library, served by no registry): what a JasperReports print is filled with.
package br.ufsc.bridge.report;

import br.ufsc.bridge.report.api.HasEstado;
import br.ufsc.bridge.report.api.HasMunicipio;
import br.ufsc.bridge.report.api.HasUnidadeSaude;
import br.ufsc.bridge.report.api.HasUsuario;
import br.ufsc.bridge.report.api.ReportFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a report's classpath path (without ".jrxml"), its title, its records and its parameters.
 * The header names (user, health unit, municipality, state) come from the filter object's Has*
 * interfaces; the filter lines from its @ReportFilter getters and from customFilter, kept in
 * ascending order (equal orders keep the order they came in). JasperCompiler.generate fills and
 * exports it.
 */
public class JasperGeneratorBuilder {

	public static final String TITULO = "TITULO";
	public static final String NOME_USUARIO = "NOME_USUARIO";
	public static final String NOME_UNIDADE_SAUDE = "NOME_UNIDADE_SAUDE";
	public static final String NOME_MUNICIPIO = "NOME_MUNICIPIO";
	public static final String NOME_ESTADO = "NOME_ESTADO";
	/**
	 * The filter lines, a List of maps with the keys "nome" and "valor" (usable as a
	 * JRMapCollectionDataSource).
	 */
	public static final String FILTROS = "FILTROS";

	private final String reportPath;
	private final Map<String, Object> parametros = new LinkedHashMap<>();
	private final List<FilterLine> filtros = new ArrayList<>();
	private String titulo;
	private Collection<?> data = Collections.emptyList();

	private JasperGeneratorBuilder(String reportPath) {
		this.reportPath = reportPath;
	}

	public static JasperGeneratorBuilder create(String reportPath) {
		return new JasperGeneratorBuilder(reportPath);
	}

	public JasperGeneratorBuilder titulo(String titulo) {
		this.titulo = titulo;
		return this;
	}

	/**
	 * The records of the report's main data source, one per detail band.
	 */
	public JasperGeneratorBuilder data(Collection<?> data) {
		this.data = data;
		return this;
	}

	public JasperGeneratorBuilder parametro(String nome, Object valor) {
		parametros.put(nome, valor);
		return this;
	}

	public JasperGeneratorBuilder customFilter(String nome, String valor, int order) {
		filtros.add(new FilterLine(nome, valor, order));
		return this;
	}

	/**
	 * Reads the header names and the @ReportFilter getters of the given object; null adds nothing.
	 */
	public JasperGeneratorBuilder filter(Object filter) {
		if (filter == null) {
			return this;
		}
		if (filter instanceof HasUsuario) {
			parametros.put(NOME_USUARIO, ((HasUsuario) filter).getNomeUsuario());
		}
		if (filter instanceof HasUnidadeSaude) {
			parametros.put(NOME_UNIDADE_SAUDE, ((HasUnidadeSaude) filter).getNomeUnidadeSaude());
		}
		if (filter instanceof HasMunicipio) {
			parametros.put(NOME_MUNICIPIO, ((HasMunicipio) filter).getNomeMunicipio());
		}
		if (filter instanceof HasEstado) {
			parametros.put(NOME_ESTADO, ((HasEstado) filter).getNomeEstado());
		}
		for (Method method : filter.getClass().getMethods()) {
			ReportFilter reportFilter = method.getAnnotation(ReportFilter.class);
			if (reportFilter != null && method.getParameterCount() == 0) {
				Object valor = invoke(method, filter);
				filtros.add(new FilterLine(reportFilter.value(), valor == null ? null : valor.toString(), reportFilter.order()));
			}
		}
		return this;
	}

	public String getReportPath() {
		return reportPath;
	}

	/**
	 * The last segment of the path: "/jasper/historico/escuta_inicial" gives "escuta_inicial".
	 */
	public String getReportName() {
		return reportPath.substring(reportPath.lastIndexOf('/') + 1);
	}

	public Collection<?> getData() {
		return data;
	}

	/**
	 * The parameters to fill the report with: those given, the title, the header names and the
	 * filter lines.
	 */
	public Map<String, Object> getParametros() {
		Map<String, Object> all = new LinkedHashMap<>(parametros);
		all.put(TITULO, titulo);
		List<FilterLine> ordered = new ArrayList<>(filtros);
		ordered.sort(Comparator.comparingInt(FilterLine::getOrder));
		List<Map<String, ?>> linhas = new ArrayList<>();
		for (FilterLine line : ordered) {
			Map<String, Object> linha = new LinkedHashMap<>();
			linha.put("nome", line.getNome());
			linha.put("valor", line.getValor());
			linhas.add(linha);
		}
		all.put(FILTROS, linhas);
		return all;
	}

	private static Object invoke(Method method, Object target) {
		try {
			method.setAccessible(true);
			return method.invoke(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		}
	}

	private static final class FilterLine {

		private final String nome;
		private final String valor;
		private final int order;

		private FilterLine(String nome, String valor, int order) {
			this.nome = nome;
			this.valor = valor;
			this.order = order;
		}

		private String getNome() {
			return nome;
		}

		private String getValor() {
			return valor;
		}

		private int getOrder() {
			return order;
		}
	}
}
