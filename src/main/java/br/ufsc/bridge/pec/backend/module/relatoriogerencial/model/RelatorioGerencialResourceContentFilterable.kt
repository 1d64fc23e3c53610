/*
 * Declares six nullable dimension ids, unlike the non-null common ones, so a row may leave any of
 * them unset.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * A row of a management report, by the dimensions that decide whether a user may see it.
 */
interface RelatorioGerencialResourceContentFilterable {
    val ufId: Long?
    val municipioId: Long?
    val equipeId: Long?
    val unidadeSaudeId: Long?
    val cboId: Long?
    val profissionalId: Long?
}
