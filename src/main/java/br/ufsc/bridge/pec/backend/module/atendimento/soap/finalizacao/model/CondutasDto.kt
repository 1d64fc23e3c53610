/*
 * Links one atendimentoProfissionalId to its condutas, a Set defaulting to empty.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

data class CondutasDto(
    val atendimentoProfissionalId: Long,
    val condutas: Set<Long> = setOf()
)
