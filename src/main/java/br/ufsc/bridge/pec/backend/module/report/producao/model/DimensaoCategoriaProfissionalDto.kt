/*
 * Holds an immutable id and name pair, compared by value as a data class.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

data class DimensaoCategoriaProfissionalDto(
    val id: String,
    val nome: String
)
