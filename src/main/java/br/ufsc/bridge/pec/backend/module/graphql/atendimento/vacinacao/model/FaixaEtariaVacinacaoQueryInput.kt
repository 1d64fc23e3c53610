/*
 * Bundles three non-nullable ids (imunobiologico, dose and estrategia) into one read-only query
 * input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

data class FaixaEtariaVacinacaoQueryInput(
    val imunobiologicoId: Long,
    val doseId: Long,
    val estrategiaId: Long
)
