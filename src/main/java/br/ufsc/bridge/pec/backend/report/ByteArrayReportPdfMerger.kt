/*
 * Merges PDF byte arrays in memory with PDFBox's merger, feeding each array as a source stream and
 * collecting the result into one byte array.
 */
package br.ufsc.bridge.pec.backend.report

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.apache.pdfbox.io.MemoryUsageSetting
import org.apache.pdfbox.multipdf.PDFMergerUtility
import org.springframework.stereotype.Component

/**
 * Joins PDFs into one, in the order given.
 */
@Component
class ByteArrayReportPdfMerger {

    fun merge(reports: List<ByteArray>): ByteArray {
        // A single report is returned as the same array, without being parsed. An empty list is
        // not caught here and goes on to the merger.
        if (reports.size == 1) return reports.single()
        val merger = PDFMergerUtility()
        reports.forEach { merger.addSource(ByteArrayInputStream(it)) }
        val output = ByteArrayOutputStream()
        merger.destinationStream = output
        // The main-memory-only setting keeps PDFBox's buffers off temporary files, so a large
        // merge uses heap space.
        merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())
        return output.toByteArray()
    }
}
