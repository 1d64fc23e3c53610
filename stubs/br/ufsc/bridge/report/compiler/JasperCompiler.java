// Stand-in for br.ufsc.bridge.report.compiler.JasperCompiler (the maker's report library, served by no registry): compiles and fills JasperReports prints.
package br.ufsc.bridge.report.compiler;

import br.ufsc.bridge.report.JasperGeneratorBuilder;
import br.ufsc.bridge.report.exception.JasperReportException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Pairs report names with their header/footer layouts (initializeMappings, through addReport),
 * compiles .jrxml files from the classpath once each, and fills and exports prints to PDF.
 * A report with a layout is printed through it: the layout is filled with the report's parameters
 * plus REPORT (the compiled report) and REPORT_DATA_SOURCE_CONTENT (its records), to place as a
 * subreport between the header and the footer. A report without one is filled directly.
 */
public abstract class JasperCompiler {

	public static final String REPORT = "REPORT";
	public static final String REPORT_DATA_SOURCE_CONTENT = "REPORT_DATA_SOURCE_CONTENT";

	private final JasperReportsContext jasperReportsContext;
	private final Map<String, ReportTemplate> templates = new ConcurrentHashMap<>();
	private final Map<String, JasperReport> compiled = new ConcurrentHashMap<>();
	private volatile boolean initialized;

	protected JasperCompiler(JasperReportsContext jasperReportsContext) {
		this.jasperReportsContext = jasperReportsContext;
	}

	public abstract void initializeMappings();

	protected void addReport(String reportName, ReportTemplate template) {
		templates.put(reportName, template);
	}

	/**
	 * The layout mapped to a report name, or null.
	 */
	public ReportTemplate getTemplate(String reportName) {
		if (!initialized) {
			synchronized (this) {
				if (!initialized) {
					initializeMappings();
					initialized = true;
				}
			}
		}
		return templates.get(reportName);
	}

	/**
	 * Compiles a classpath .jrxml (the extension may be left out) the first time it is asked for.
	 */
	public JasperReport compile(String resourcePath) throws JasperReportException {
		String path = resourcePath.endsWith(".jrxml") ? resourcePath : resourcePath + ".jrxml";
		JasperReport report = compiled.get(path);
		if (report == null) {
			try (InputStream jrxml = JasperCompiler.class.getResourceAsStream(path)) {
				if (jrxml == null) {
					throw new JasperReportException("Relatório não encontrado: " + path, null);
				}
				report = JasperCompileManager.getInstance(jasperReportsContext).compile(jrxml);
			} catch (JRException | IOException e) {
				throw new JasperReportException("Erro ao compilar o relatório " + path, e);
			}
			compiled.putIfAbsent(path, report);
		}
		return report;
	}

	/**
	 * The PDF of the print the builder describes.
	 */
	public byte[] generate(JasperGeneratorBuilder builder) throws JasperReportException {
		JasperReport report = compile(builder.getReportPath());
		ReportTemplate template = getTemplate(builder.getReportName());
		Map<String, Object> parametros = new HashMap<>(builder.getParametros());
		try {
			JasperFillManager filler = JasperFillManager.getInstance(jasperReportsContext);
			JasperPrint print;
			if (template == null) {
				print = filler.fill(report, parametros, new JRBeanCollectionDataSource(builder.getData()));
			} else {
				parametros.put(REPORT, report);
				parametros.put(REPORT_DATA_SOURCE_CONTENT, new JRBeanCollectionDataSource(builder.getData()));
				print = filler.fill(compile(template.getLayout()), parametros, new JREmptyDataSource(1));
			}
			return JasperExportManager.getInstance(jasperReportsContext).exportToPdf(print);
		} catch (JRException e) {
			throw new JasperReportException("Erro ao gerar o relatório " + builder.getReportPath(), e);
		}
	}
}
