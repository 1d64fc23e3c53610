/*
 * Holds an optional text query and a set of profissional ids to exclude, empty by default.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model

data class LotacoesAgendaFixadaInput(
    val query: String? = null,
    val excludeProfissionaisIds: Set<Long> = emptySet()
)
