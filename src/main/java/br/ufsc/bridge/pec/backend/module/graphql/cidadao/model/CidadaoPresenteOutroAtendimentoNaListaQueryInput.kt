package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

/**
 * Asks whether the citizen is in another attendance of the list, leaving out the one being edited.
 */
data class CidadaoPresenteOutroAtendimentoNaListaQueryInput(
    val cidadaoId: Long,
    val atendimentoIdDesconsiderar: Long? = null,
)
