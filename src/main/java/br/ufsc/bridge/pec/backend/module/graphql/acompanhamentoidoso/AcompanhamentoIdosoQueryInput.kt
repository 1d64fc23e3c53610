/*
 * Carries the prontuario and cidadao ids that both elderly-care queries take as input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso

data class AcompanhamentoIdosoQueryInput(
        val prontuarioId: Long,
        val cidadaoId: Long)
