package br.ufsc.bridge.pec.backend.integration.model

/**
 * The filter of the records' inconsistency report.
 */
class RelatorioInconsistenciaFiltro
