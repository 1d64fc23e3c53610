/*
 * Adds a date range and period unit to the tree-build filter.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.treebuilder.model.TreeBuildFilter

/**
 * The keys, filter keys and nullable aggregator id are passed unchanged to the parent constructor
 * and are not stored here.
 */
open class RelatorioGerencialBuildFilter(
    val dateRange: DateRangeInput,
    val periodUnit: RelatorioGerencialPeriodUnitEnum,
    keys: Array<String>,
    filterKeys: Map<String, Set<String>>,
    aggregatorId: String?
) : TreeBuildFilter(keys, filterKeys, aggregatorId)
