/*
 * Guards the catch-all Atmosphere path. Subscribing needs a session whose Spring Security context
 * holds a UserPrincipal, while posting and client messages are refused for everyone.
 */
package br.ufsc.bridge.pec.backend.app.atmosphere

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import org.atmosphere.config.service.AtmosphereHandlerService
import org.atmosphere.cpr.AtmosphereResource
import org.springframework.security.core.context.SecurityContext
import org.springframework.security.web.context.HttpSessionSecurityContextRepository

/**
 * The topics that the program publishes through PubSubPublisher (`/atmosphere/<topic>`, e.g. `/atmosphere/async/status/42`),
 * those that no handler of a narrower path takes: a logged-in session subscribes to them; only the program publishes.
 */
@AtmosphereHandlerService(path = "/atmosphere/*")
class PubSubPecAtmosphereHandler(atmosphere: PecAtmosphereFramework) : AbstractPecAtmosphereHandler(atmosphere) {

    override fun checkAccess(resource: AtmosphereResource): Boolean {
        // getSession(false) never creates a session, so a request without one gets a null context
        // and is refused. The key is the one Spring Security's session repository stores its
        // context under.
        val context = resource.request.getSession(false)?.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY) as? SecurityContext
        // An anonymous principal, or any principal of another type, fails the is-check.
        return context?.authentication?.principal is UserPrincipal
    }

    override fun checkPostAccess(resource: AtmosphereResource) = false

    /**
     * Every message a client sends is rejected, whatever its content.
     */
    override fun validateMessage(message: String, resource: AtmosphereResource) = false
}
