package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum

/**
 * Per-module summary with only topic and subscription counts, no averages or recent-topic counts.
 */
data class NotificacoesResumoModuloMetricsDto(
    val modulo: TipoTopicoNotificacaoDbEnum,           // módulo dos tópicos
    val totalTopicos: Long,              // quantidade de tópicos registrados
    val totalInscricoes: Long            // quantidade total de inscrições registradas
)
