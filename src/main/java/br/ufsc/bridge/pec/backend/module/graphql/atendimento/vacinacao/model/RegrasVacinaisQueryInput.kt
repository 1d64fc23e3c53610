package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

/**
 * Filters of the valid vaccination rules; each one given narrows the list.
 */
data class RegrasVacinaisQueryInput(
    val imunobiologicoId: Long? = null,
    val doseImunobiologicoId: Long? = null,
    val estrategiaVacinacaoId: Long? = null,
)
