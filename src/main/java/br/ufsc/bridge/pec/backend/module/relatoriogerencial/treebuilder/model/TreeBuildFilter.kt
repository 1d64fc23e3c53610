package br.ufsc.bridge.pec.backend.module.relatoriogerencial.treebuilder.model

/**
 * What a report's tree is built over: the keys (columns) in order, the values each filtered key
 * keeps, and the key whose values are aggregated (none for a plain count).
 */
open class TreeBuildFilter(
    val keys: Array<String>,
    val filterKeys: Map<String, Set<String>>,
    val aggregatorId: String?,
)
