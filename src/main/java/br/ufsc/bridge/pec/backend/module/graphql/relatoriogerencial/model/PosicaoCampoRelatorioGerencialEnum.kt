/*
 * Three positions with no behavior beyond the enum's own name and order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

/**
 * Where a field of a saved management-report model stands in the report's table: its rows, its columns, or left as a
 * filter.
 */
enum class PosicaoCampoRelatorioGerencialEnum {
    LINHA,
    COLUNA,
    FILTRO,
}
