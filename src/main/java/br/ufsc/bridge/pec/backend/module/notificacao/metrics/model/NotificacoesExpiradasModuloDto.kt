/*
 * Holds one module's counts of expired topics and of the subscriptions and statuses in those
 * topics.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum

data class NotificacoesExpiradasModuloDto(
    val modulo: TipoTopicoNotificacaoDbEnum,
    val topicosExpirados: Long,
    val inscricoesEmTopicosExpirados: Long,
    val statusEmTopicosExpirados: Long
)
