/*
 * Ties a target dose to its list of alternatives under a single rule id.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class RegraEquivalencia(
    val id: Long,
    val destino: DoseVacinacao,
    val alternativas: List<AlternativaEquivalencia>,
)
