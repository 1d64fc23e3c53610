/*
 * Carries only a date range and period unit, with no keys or aggregator.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

open class RelatorioGerencialMetaFilter(
    val dateRange: DateRangeInput,
    val periodUnit: RelatorioGerencialPeriodUnitEnum
)
