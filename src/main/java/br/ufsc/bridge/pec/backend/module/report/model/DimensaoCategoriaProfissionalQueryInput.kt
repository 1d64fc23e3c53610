/*
 * Plain holder for one optional text query, null by default.
 */
package br.ufsc.bridge.pec.backend.module.report.model

data class DimensaoCategoriaProfissionalQueryInput(
    val query: String? = null,
)
