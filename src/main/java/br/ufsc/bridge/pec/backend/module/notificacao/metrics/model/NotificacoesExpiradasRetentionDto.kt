/*
 * Pairs a retention period in days with the query's Instant.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

import java.time.Instant

data class NotificacoesExpiradasRetentionDto(
    val daysRetention: Long,
    val dataConsulta: Instant
)
