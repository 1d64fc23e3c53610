package br.ufsc.bridge.pec.backend.module.credencialintegracao.model

import java.time.Instant

/**
 * The regulation integration's setting: when the regulation credential was activated (null when never).
 */
data class ConfiguracaoCredencialIntegracaoDto(
    val dataHoraAtivacao: Instant? = null
)
