/*
 * Immutable AtendimentoInput implementation; with no arguments it has null ids and an empty
 * service-type list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

data class EncaminhamentoInternoInput(
    override val agendado: Long? = null,
    override val equipe: Long? = null,
    override val responsavel: Long? = null,
    override val tiposServico: List<Long> = listOf()
) : AtendimentoInput
