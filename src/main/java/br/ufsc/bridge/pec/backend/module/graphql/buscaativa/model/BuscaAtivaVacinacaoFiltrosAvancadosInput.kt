/*
 * Immutable filter input: the three id lists default to empty and bairro, nomeTipoLogradouro and
 * logradouro default to null, so any criterion may be omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model

data class BuscaAtivaVacinacaoFiltrosAvancadosInput(
    val imunobiologicoIds: List<Long> = emptyList(),
    val doseIds: List<Long> = emptyList(),
    val grupoAtendimentoIds: List<Long> = emptyList(),
    val bairro: String? = null,
    val nomeTipoLogradouro: String? = null,
    val logradouro: String? = null,
)
