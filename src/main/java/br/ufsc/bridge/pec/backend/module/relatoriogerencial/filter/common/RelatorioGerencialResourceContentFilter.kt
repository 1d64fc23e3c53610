/*
 * Mutable holder of six optional code strings, all null by default.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

/**
 * Any subset of fields can be set after construction, and unset fields stay null.
 */
data class RelatorioGerencialResourceContentFilter(
    var ufSigla: String? = null,
    var equipeIne: String? = null,
    var profissionalCns: String? = null,
    var lotacaoCbo: String? = null,
    var municipioIbge: String? = null,
    var unidadeSaudeCnes: String? = null
)
