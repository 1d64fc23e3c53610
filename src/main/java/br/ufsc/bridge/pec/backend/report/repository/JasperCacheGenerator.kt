package br.ufsc.bridge.pec.backend.report.repository

import br.ufsc.bridge.pec.backend.report.JasperCompilerMapping
import br.ufsc.bridge.report.JasperGeneratorBuilder
import net.sf.jasperreports.engine.DefaultJasperReportsContext
import org.springframework.stereotype.Component

/**
 * Prints a report to PDF, through the one compiler of the program, which compiles each layout once and keeps it.
 */
@Component
class JasperCacheGenerator {

    private val compiler = JasperCompilerMapping(DefaultJasperReportsContext.getInstance())

    fun generate(builder: JasperGeneratorBuilder): ByteArray = compiler.generate(builder)
}
