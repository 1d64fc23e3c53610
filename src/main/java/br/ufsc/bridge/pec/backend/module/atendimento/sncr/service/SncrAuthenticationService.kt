/*
 * Runs a per-session login against an external service. startAuthentication stores a
 * SncrAuthentication holding the user's cpf and a random state valid for five minutes, then
 * returns the login URL. completeAuthentication checks and clears that state, exchanges the
 * session id for a token, checks its cpf claim and stores it. executeWithToken hands the stored
 * token to an operation. Session attribute access happens under the servlet session mutex while
 * remote calls run outside it, so identity checks (!==) detect a record replaced meanwhile.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.client.SncrApiException
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.client.SncrClient
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrAuthentication
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import java.net.URI
import java.time.Clock
import java.time.Duration
import java.util.Locale
import java.util.UUID
import javax.servlet.http.HttpSession
import org.springframework.http.HttpStatus
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder
import org.springframework.web.util.WebUtils

/**
 * Subtracted from the token's exp claim, so a token expiring at 12:00:00 is stored with expiresAt
 * 11:59:30 and is discarded from then on.
 */
internal val EXPIRATION_MARGIN = Duration.ofSeconds(30)

@Service
class SncrAuthenticationService(
    private val client: SncrClient,
    private val tokenReader: SncrTokenReader,
    private val clock: Clock,
    private val configuracao: Configuracao,
    private val authenticationSession: SncrAuthenticationSession
) {

    fun startAuthentication(
        user: UserPrincipal,
        session: HttpSession
    ): URI? = synchronized(WebUtils.getSessionMutex(session)) {
        // Only an unexpired record for the same cpf that already has a token returns null; a
        // pending record without a token is overwritten by a fresh one.
        getAuthentication(user, session)
            ?.takeIf { it.token != null }
            ?.let { return null }

        val state = UUID.randomUUID().toString()
        val authentication = SncrAuthentication(
            cpf = requireNotNull(user.usuario.cpf),
            state = state,
            expiresAt = clock.instant().plus(Duration.ofMinutes(5))
        )
        authenticationSession.saveAuthentication(session, authentication)
        return client.getLoginUrl(
            callbackUrl = getCallbackUrl().toString(),
            state = state
        )
    }

    fun isAuthenticated(
        user: UserPrincipal,
        session: HttpSession
    ): Boolean = synchronized(WebUtils.getSessionMutex(session)) {
        getAuthentication(user, session)?.token != null
    }

    fun completeAuthentication(
        user: UserPrincipal,
        session: HttpSession,
        state: String,
        sessionId: String
    ): Boolean {
        val sessionLock = WebUtils.getSessionMutex(session)!!
        val authentication = synchronized(sessionLock) {
            (getAuthentication(user, session)
                ?.takeIf { it.state == state }
                ?: throw HttpBadRequest())
                .apply {
                    // Clearing the state under the lock makes it single-use: a repeated callback
                    // with the same state fails takeIf and gets HttpBadRequest.
                    this.state = null
                }
        }

        return try {
            require(sessionId.isNotBlank())
            val callbackUrl = getCallbackUrl()
            val defaultPort = callbackUrl.toURL().defaultPort
            val port = if (callbackUrl.port == defaultPort) -1 else callbackUrl.port
            // The origin keeps only scheme, lowercased host and port; path, query and fragment are
            // left out.
            val origin = URI(
                callbackUrl.scheme,
                null,
                callbackUrl.host.lowercase(Locale.ROOT),
                port,
                null,
                null,
                null
            ).toString()
            val token = client.exchangeSessionToken(sessionId = sessionId, origin = origin)
            val tokenAttributes = tokenReader.readTokenAttributes(token)
            // The token must belong to the same cpf that started the login, otherwise the catch
            // below removes the record.
            require(tokenAttributes.cpf == authentication.cpf)
            synchronized(sessionLock) {
                // The exchange ran outside the lock, so the record may have expired, been removed
                // or been replaced; then the token is not stored and false is returned.
                if (getAuthentication(user, session) !== authentication) {
                    false
                } else {
                    authentication.token = token
                    authentication.expiresAt = tokenAttributes.expiresAt - EXPIRATION_MARGIN
                    true
                }
            }
        } catch (exception: Exception) {
            // Any failure, including the require checks, drops this record only if it is still the
            // one held by the session.
            synchronized(sessionLock) {
                authenticationSession.removeAuthentication(session, authentication)
            }
            false
        }
    }

    internal fun <T> executeWithToken(
        user: UserPrincipal,
        session: HttpSession,
        operation: (String) -> T
    ): T {
        val sessionLock = WebUtils.getSessionMutex(session)!!
        // Token and record are read under the lock; the operation runs outside it, so the session
        // mutex is not held during the remote call.
        val (authentication, token) = synchronized(sessionLock) {
            val authentication = getAuthentication(user, session)
                ?: throw SncrApiException(HttpStatus.UNAUTHORIZED.value())
            val token = authentication.token
                ?: throw SncrApiException(HttpStatus.UNAUTHORIZED.value())
            authentication to token
        }
        return try {
            operation(token)
        } catch (exception: SncrApiException) {
            // Only UNAUTHORIZED drops the record; any status is rethrown.
            if (exception.status == HttpStatus.UNAUTHORIZED.value()) {
                synchronized(sessionLock) {
                    authenticationSession.removeAuthentication(session, authentication)
                }
            }
            throw exception
        }
    }

    private fun getAuthentication(
        user: UserPrincipal,
        session: HttpSession
    ): SncrAuthentication? {
        val authentication = authenticationSession.getAuthentication(session)
            ?: return null
        // An expiresAt equal to now also counts as expired.
        val expired = !authentication.expiresAt.isAfter(clock.instant())
        // A record for another cpf is removed as a side effect, not just ignored.
        if (authentication.cpf != user.usuario.cpf || expired) {
            authenticationSession.removeAuthentication(session, authentication)
            return null
        }
        return authentication
    }

    // The same URL feeds both the login request and the origin sent in the token exchange.
    private fun getCallbackUrl(): URI =
        UriComponentsBuilder.fromUriString(configuracao[Configuracao.linkInstalacao])
            .path("/api/sncr/callback")
            .build()
            .toUri()
}
