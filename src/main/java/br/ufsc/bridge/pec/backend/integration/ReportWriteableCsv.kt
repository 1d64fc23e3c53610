/*
 * Declares a writer that collects a report's text and gives it back as bytes at the end, through
 * toByteArray.
 */
package br.ufsc.bridge.pec.backend.integration

/**
 * A CSV report being written: its filters and header (build), then cells, separators and lines.
 */
interface ReportWriteableCsv {
    fun customFilter(nome: String, valor: Any?)

    fun build()

    fun append(valor: String?)

    fun append(valor: Any?)

    fun separator()

    fun newLine()

    fun toByteArray(): ByteArray
}
