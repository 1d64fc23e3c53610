/*
 * Immutable holder of six optional Long ids, all null by default.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

/**
 * Because this is a data class, equality and hashing compare all six fields.
 */
data class RelatorioGerencialResourceContentFilterIds(
    val ufId: Long? = null,
    val equipeId: Long? = null,
    val profissionalId: Long? = null,
    val cboId: Long? = null,
    val municipioId: Long? = null,
    val unidadeSaudeId: Long? = null
)
