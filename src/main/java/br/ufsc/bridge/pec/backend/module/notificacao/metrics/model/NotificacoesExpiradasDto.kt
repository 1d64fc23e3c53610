/*
 * Bundles retention info, overall totals and the per-module list of expired-topic counts.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.metrics.model

data class NotificacoesExpiradasDto(
    val retention: NotificacoesExpiradasRetentionDto,
    val total: NotificacoesExpiradasTotalDto,
    val modulos: List<NotificacoesExpiradasModuloDto>
)
