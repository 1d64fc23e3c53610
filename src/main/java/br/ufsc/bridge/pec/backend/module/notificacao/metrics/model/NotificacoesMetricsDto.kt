/*
 * Pairs an overall notification metrics total with a per-module list of metrics.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

data class NotificacoesMetricsDto(
    val total: NotificacoesMetricsTotalDto,
    val modulos: List<NotificacoesMetricsModuloDto>
)
