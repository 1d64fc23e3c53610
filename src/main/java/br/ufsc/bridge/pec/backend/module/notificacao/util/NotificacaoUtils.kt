package br.ufsc.bridge.pec.backend.module.notificacao.util

/**
 * Constantes de tags do Sentry relacionadas a notificações.
 */
const val TIPO_TOPICO_NOTIFICACAO_TAG_SENTRY = "tipo_topico_notificacao"
/**
 * Value set under the tag key above for CUIDADO_COMPARTILHADO topic notifications.
 */
const val TIPO_TOPICO_NOTIFICACAO_CUIDADO_COMPARTILHADO_TAG_SENTRY = "CUIDADO_COMPARTILHADO"
