package br.ufsc.bridge.pec.backend.module.info.model

/**
 * Whether the web client reports errors to Sentry, and where.
 */
data class SentryConfigDto(
    val enabled: Boolean,
    val dsn: String,
)
