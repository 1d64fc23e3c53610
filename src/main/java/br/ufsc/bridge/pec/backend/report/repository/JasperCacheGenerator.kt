/*
 * Holds one mapping-based compiler for the whole application and forwards each print request to
 * it.
 */
package br.ufsc.bridge.pec.backend.report.repository

import br.ufsc.bridge.pec.backend.report.JasperCompilerMapping
import br.ufsc.bridge.report.JasperGeneratorBuilder
import br.ufsc.bridge.report.exception.JasperReportException

import net.sf.jasperreports.engine.DefaultJasperReportsContext

import org.springframework.stereotype.Component

/**
 * Prints the program's reports to PDF, each layout compiled once and kept for the next prints, through the report to
 * header/footer layout mapping.
 */
@Component
class JasperCacheGenerator {

    /**
     * The mappings are initialized once, when the bean is built, using the JasperReports default
     * context. Every generate call shares this instance.
     */
    private val compiler = JasperCompilerMapping(DefaultJasperReportsContext.getInstance()).apply { initializeMappings() }

    /**
     * The JasperReportException is declared so that Java callers must handle it.
     */
    @Throws(JasperReportException::class)
    fun generate(builder: JasperGeneratorBuilder): ByteArray = compiler.generate(builder)
}
