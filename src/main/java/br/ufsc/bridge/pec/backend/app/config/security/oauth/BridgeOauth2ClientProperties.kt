/*
 * Wraps Spring Boot's bound OAuth2 client settings so that other beans can ask whether a provider
 * is configured, by looking its id up among the registration keys.
 */
package br.ufsc.bridge.pec.backend.app.config.security.oauth

import org.springframework.boot.autoconfigure.security.oauth2.client.OAuth2ClientProperties
import org.springframework.stereotype.Component

/**
 * The OAuth2 clients of the settings (spring.security.oauth2.client.*), read for the providers
 * that the program knows.
 */
@Component
class BridgeOauth2ClientProperties(private val properties: OAuth2ClientProperties) {

    /**
     * Login through gov.br is on when its client is registered in the settings.
     */
    fun isGovBREnabled(): Boolean = properties.registration.containsKey(GOV_BR)

    companion object {
        // Must equal the registration id used in the settings, or gov.br login reads as off.
        const val GOV_BR = "govbr"
    }
}
