/*
 * Declares one factory call that takes a name-to-value map of parameters and returns a CSV writer.
 */
package br.ufsc.bridge.pec.backend.integration

/**
 * Makes the CSV writer of a report, with the report's global parameters.
 */
interface ReportWriterCsvIntegrationEsusService {
    fun reportWriterCsv(parametros: Map<String, Any?>): ReportWriteableCsv
}
