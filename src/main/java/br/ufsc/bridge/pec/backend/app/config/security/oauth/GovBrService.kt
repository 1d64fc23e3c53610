/*
 * Decides whether a session's gov.br token may be used: the gov.br client must be registered and
 * the stored expiry must lie after the injected clock's now.
 */
package br.ufsc.bridge.pec.backend.app.config.security.oauth

import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Service

/**
 * Tells whether the gov.br access token held by the session can still be used.
 */
@Service
class GovBrService(
    private val bridgeOauth2ClientProperties: BridgeOauth2ClientProperties,
    private val clock: Clock,
) {

    /**
     * Strict isBefore: an expiry equal to the clock's instant already counts as dead, and a
     * missing expiry fails.
     */
    fun isGovBrEnabledAndTokenAlive(accessTokenExpiresAt: Instant?): Boolean {
        return bridgeOauth2ClientProperties.isGovBREnabled() &&
            accessTokenExpiresAt != null &&
            Instant.now(clock).isBefore(accessTokenExpiresAt)
    }

    /**
     * The token while it is alive, else null.
     */
    fun getAccessTokenAtivo(accessToken: String?, accessTokenExpiresAt: Instant?): String? {
        // A null token gives null without running the check.
        return accessToken?.takeIf { isGovBrEnabledAndTokenAlive(accessTokenExpiresAt) }
    }
}
