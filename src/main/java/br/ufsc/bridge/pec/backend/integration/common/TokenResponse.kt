package br.ufsc.bridge.pec.backend.integration.common

/**
 * The answer of an outside server's token endpoint: the access token to send as Bearer.
 */
data class TokenResponse(
    val token: String,
)
