/*
 * Input for starting an atendimento for a cidadao, filling in the AtendimentoInput fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

/**
 * Only cidadao is required; the overridden fields default to null, or to an empty list for
 * tiposServico.
 */
data class NovoAtendimentoInput(
    val cidadao: Long,
    override val agendado: Long? = null,
    override val equipe: Long? = null,
    override val responsavel: Long? = null,
    override val tiposServico: List<Long> = emptyList(),
) : AtendimentoInput
