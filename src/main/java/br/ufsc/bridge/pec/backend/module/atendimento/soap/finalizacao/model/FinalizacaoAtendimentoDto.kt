/*
 * Holds agendamentosIds as a Set, so repeats collapse; defaults to empty.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

data class FinalizacaoAtendimentoDto(
    val agendamentosIds: Set<Long> = setOf()
)
