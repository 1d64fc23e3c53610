/*
 * Reads who is calling: the client kind from a request header, and the logged-in user from an
 * Undertow session. Both helpers return null rather than throw when the data is absent.
 */
package br.ufsc.bridge.pec.backend.app.auth

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.model.enums.ApiConsumer
import io.undertow.server.session.Session
import javax.servlet.http.HttpServletRequest
import org.springframework.security.core.context.SecurityContext
import org.springframework.security.web.context.HttpSessionSecurityContextRepository

object AuthenticationHelper {

    /**
     * The request header in which a client names itself (an ApiConsumer constant).
     */
    const val API_CONSUMER_HEADER = "X-Api-Consumer"

    /**
     * Null when the header is missing or names no known consumer.
     */
    @JvmStatic
    fun apiConsumerFrom(request: HttpServletRequest): ApiConsumer? {
        val value = request.getHeader(API_CONSUMER_HEADER) ?: return null
        // The match is exact and case-sensitive against the constant's name, so a value differing
        // only in case gives null.
        return ApiConsumer.values().firstOrNull { it.name == value }
    }

    /**
     * The user that Spring Security keeps in this Undertow session, or null when the session
     * holds no logged-in user.
     */
    @JvmStatic
    fun principalFromSession(session: Session): UserPrincipal? {
        val context = session.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY) as? SecurityContext
        // A missing attribute, a value that is not a SecurityContext, no authentication, or a
        // principal of another type all end in null.
        return context?.authentication?.principal as? UserPrincipal
    }
}
