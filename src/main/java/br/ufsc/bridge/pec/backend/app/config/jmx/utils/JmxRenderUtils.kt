/*
 * Formats rows of strings for people to read, either as a fixed-width table or as pretty-printed
 * JSON.
 */
package br.ufsc.bridge.pec.backend.app.config.jmx.utils

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * A plain-text table: the header, a separator and one line per row, each column as wide as its widest cell.
 */
fun renderAsciiTable(headers: List<String>, rows: List<List<String>>): String {
    // A column's width is the length of the longest of its header and its cells, and a short row
    // counts as empty in its missing columns. With header "id" and cells "7" and "123", the width
    // is 3.
    val larguras = headers.indices.map { coluna ->
        (rows.map { it.getOrElse(coluna) { "" }.length } + headers[coluna].length).maxOrNull() ?: 0
    }
    // Cells past the header count are dropped, and each cell is padded on the right to its
    // column's width.
    fun linha(celulas: List<String>) =
        headers.indices.joinToString(" | ") { coluna -> celulas.getOrElse(coluna) { "" }.padEnd(larguras[coluna]) }
    // The separator uses "-+-" where the cells use " | ", so both are three characters wide and
    // the columns line up.
    val separador = larguras.joinToString("-+-") { "-".repeat(it) }
    return (listOf(linha(headers), separador) + rows.map(::linha)).joinToString("\n")
}

/**
 * The rows of a native query as a JSON array of objects, each column under the header of its position.
 */
fun renderRowsAsJson(resultList: List<*>, headers: Array<String>): String {
    // A single-column query returns plain values rather than arrays, so such a row is wrapped as
    // one column.
    val linhas = resultList.map { row ->
        val colunas = row as? Array<*> ?: arrayOf(row)
        // Missing columns and SQL nulls both become JSON null; when a header is repeated, the last
        // value is kept.
        headers.withIndex().associate { (i, header) -> header to colunas.getOrNull(i)?.toString() }
    }
    return jacksonObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(linhas)
}
