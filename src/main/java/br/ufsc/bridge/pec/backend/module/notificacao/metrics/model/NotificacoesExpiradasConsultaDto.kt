/*
 * Carries counts of expired topics, their subscriptions and statuses, with a per-module breakdown
 * list.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

data class NotificacoesExpiradasConsultaDto(
    val topicosExpirados: Long,
    val inscricoesEmTopicosExpirados: Long,
    val statusEmTopicosExpirados: Long,
    val modulos: List<NotificacoesExpiradasModuloDto>
)
