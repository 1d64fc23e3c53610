/*
 * Carries the record id and health unit id used as query input.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model

data class ProfissionaisSugestaoAgendamentoQueryInput(
    val prontuarioId: Long,
    val unidadeSaudeId: Long
)
