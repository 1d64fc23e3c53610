/*
 * Mutable edit input: nullable ids, plus service-type ids defaulting to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

data class AtendimentoEditInput(
    var atendimento: Long? = null,
    var equipe: Long? = null,
    var responsavel: Long? = null,
    var tiposServico: List<Long> = listOf()
)
