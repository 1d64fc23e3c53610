/*
 * Carries three required ids as query input; as a data class, equality compares all three.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

data class ProximaDoseAprazamentoQueryInput(
    val imunobiologicoId: Long,
    val doseId: Long,
    val estrategiaId: Long
)
