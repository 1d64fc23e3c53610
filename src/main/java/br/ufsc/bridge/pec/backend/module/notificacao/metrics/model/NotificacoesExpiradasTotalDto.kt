/*
 * The same three expired-topic counts as a module entry, with no module key.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

data class NotificacoesExpiradasTotalDto(
    val topicosExpirados: Long,
    val inscricoesEmTopicosExpirados: Long,
    val statusEmTopicosExpirados: Long
)
