/*
 * Groups an atendimento's id, status, forwarding time and health-unit type codes into one record.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import java.util.Date

/**
 * Only the forwarding time and the subtipo code may be null.
 */
data class HasTagFinalizadoDto(
    val atendimentoId: Long,
    val dataHorarioEncaminhamento: Date?,
    val tipoUnidadeSaudeCoMs: Long,
    val subtipoUnidadeSaudeCoMs:  String?,
    val statusAtendimentoId: Long,
)
