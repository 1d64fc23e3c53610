/*
 * Lists eight non-null dimension ids that every report row must expose;
 * RelatorioGerencialAtendimentoProfissionalDto aliases its own columns to these names.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * The dimension ids that every management report row holds, so code that resolves them to names
 * (place, team, professional, CBO, sex, age group) can read any report's rows.
 */
interface RelatorioGerencialCommonDimensoes {
    val ufId: Long
    val municipioId: Long
    val unidadeSaudeId: Long
    val equipeId: Long
    val profissionalId: Long
    val cboId: Long
    val sexoId: Long
    val faixaEtariaId: Long
}
