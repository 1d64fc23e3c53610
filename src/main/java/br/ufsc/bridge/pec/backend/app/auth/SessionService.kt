/*
 * Tracks Undertow sessions in a map fed by the listener callbacks. invalidateSessionsFor uses that
 * map to find a user's sessions, reading each one's security context through AuthenticationHelper.
 * validateUserPrincipalAcessos works apart from the map: it asks AcessosByProfissionalIdQuery for
 * the professional's accesses and returns either the same principal or one stripped of its access.
 */
package br.ufsc.bridge.pec.backend.app.auth

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessosByProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.usuario.exception.UsuarioSemAcessosException
import io.undertow.server.HttpServerExchange
import io.undertow.server.session.Session
import io.undertow.server.session.SessionListener
import java.util.concurrent.ConcurrentHashMap
import org.springframework.stereotype.Service

/**
 * Knows the open Undertow sessions (it is registered as their listener) so that the sessions of a
 * user can be ended, and checks that a session's user still holds the access it works under.
 */
@Service
class SessionService(
    private val acessosByProfissionalIdQuery: AcessosByProfissionalIdQuery,
) : SessionListener {

    /**
     * Keyed by the current session id, and kept current only by the three callbacks below.
     */
    private val sessions = ConcurrentHashMap<String, Session>()

    override fun sessionCreated(session: Session, exchange: HttpServerExchange?) {
        sessions[session.id] = session
    }

    override fun sessionDestroyed(session: Session, exchange: HttpServerExchange?, reason: SessionListener.SessionDestroyedReason) {
        sessions.remove(session.id)
    }

    override fun sessionIdChanged(session: Session, oldSessionId: String) {
        // The session lives on under a new id, so the old key must go or the map would keep a
        // stale second entry for it.
        sessions.remove(oldSessionId)
        sessions[session.id] = session
    }

    /**
     * Ends every open session whose logged-in user has this login name (CPF).
     */
    fun invalidateSessionsFor(nomePrincipal: String) {
        // filter builds a list before any invalidate runs, so the removals that sessionDestroyed
        // makes do not happen during the iteration.
        sessions.values
            .filter { AuthenticationHelper.principalFromSession(it)?.username == nomePrincipal }
            .forEach { it.invalidate(null) }
    }

    /**
     * The user must still have an active access. The access that the principal works under is
     * kept only while it is still active; otherwise the principal goes on with none selected and
     * no authorities.
     */
    fun validateUserPrincipalAcessos(userPrincipal: UserPrincipal): UserPrincipal {
        // Comparing with true counts a null ativo flag as inactive.
        val ativos = acessosByProfissionalIdQuery.execute(userPrincipal.usuario.profissionalId).filter { it.ativo == true }
        if (ativos.isEmpty()) {
            throw UsuarioSemAcessosException()
        }
        val acesso = userPrincipal.acesso ?: return userPrincipal
        // Example: the active accesses are 10 and 12. A principal working under 11 comes back with
        // no access and an empty authority list; one working under 10 comes back unchanged.
        return if (ativos.any { it.id == acesso.id }) userPrincipal else userPrincipal.withAcesso(null, emptyList())
    }
}
