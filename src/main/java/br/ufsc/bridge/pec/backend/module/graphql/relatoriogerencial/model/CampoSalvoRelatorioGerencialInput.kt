/*
 * Holds one saved report field: its key, its position and the selected items.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

data class CampoSalvoRelatorioGerencialInput(
    val key: String,
    val posicao: PosicaoCampoRelatorioGerencialEnum,
    val items: List<String>,
)
