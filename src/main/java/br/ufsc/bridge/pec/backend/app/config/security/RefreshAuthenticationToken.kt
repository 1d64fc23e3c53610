/*
 * Carries only the refresh token id and stays unauthenticated until a provider returns an
 * authenticated token in its place.
 */
package br.ufsc.bridge.pec.backend.app.config.security

import org.springframework.security.authentication.AbstractAuthenticationToken

/**
 * A request to open a session from a refresh token; the token id is the credentials. Authenticated
 * by RefreshTokenAuthenticationProvider.
 */
class RefreshAuthenticationToken(private val refreshToken: String?) : AbstractAuthenticationToken(null) {

    override fun getCredentials(): Any? = refreshToken

    /**
     * No principal is known until the token is resolved.
     */
    override fun getPrincipal(): Any? = null
}
