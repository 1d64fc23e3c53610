/*
 * Keeps at most one SncrAuthentication per HTTP session under a single attribute. Removal happens
 * only when the stored record is the same instance as the one given, so a caller holding an
 * outdated record cannot delete a newer one, and an invalidated session is tolerated.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrAuthentication
import javax.servlet.http.HttpSession
import org.springframework.stereotype.Component

internal const val SNCR_AUTHENTICATION_ATTRIBUTE = "sncrAuthentication"

@Component
class SncrAuthenticationSession {

    /**
     * Yields null when the attribute is absent or holds another type.
     */
    fun getAuthentication(session: HttpSession): SncrAuthentication? =
        session.getAttribute(SNCR_AUTHENTICATION_ATTRIBUTE) as? SncrAuthentication

    fun saveAuthentication(session: HttpSession, authentication: SncrAuthentication) {
        session.setAttribute(SNCR_AUTHENTICATION_ATTRIBUTE, authentication)
    }

    fun removeAuthentication(session: HttpSession, authentication: SncrAuthentication) {
        try {
            if (getAuthentication(session) !== authentication) {
                return
            }
            session.removeAttribute(SNCR_AUTHENTICATION_ATTRIBUTE)
        } catch (_: IllegalStateException) {
            // The servlet container may already have invalidated the session.
        }
    }
}
