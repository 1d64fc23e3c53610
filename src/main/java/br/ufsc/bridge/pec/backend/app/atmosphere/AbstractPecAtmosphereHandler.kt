/*
 * Base for Atmosphere handlers: onRequest routes GET to subscribe and POST to publish, sharing one
 * broadcaster per request path, and onStateChange writes each broadcast to subscribers. Subclasses
 * supply only the three access and message checks.
 */
package br.ufsc.bridge.pec.backend.app.atmosphere

import org.atmosphere.config.service.AtmosphereHandlerService
import org.atmosphere.cpr.AtmosphereHandler
import org.atmosphere.cpr.AtmosphereResource
import org.atmosphere.cpr.AtmosphereResourceEvent
import org.atmosphere.cpr.Broadcaster
import javax.servlet.http.HttpServletResponse

/**
 * A handler of the topics under the path of its [AtmosphereHandlerService], registered on the framework when made.
 * The topic is the request's path below `/atmosphere` (`/public/videochamada/<id>/status`), one broadcaster each: a GET
 * that [checkAccess] lets in subscribes to it and waits for its messages; a POST that [checkPostAccess] lets in, with a
 * message that [validateMessage] accepts, is sent to the topic's subscribers.
 */
abstract class AbstractPecAtmosphereHandler(private val atmosphere: PecAtmosphereFramework) : AtmosphereHandler {

    init {
        // Registration runs in the base constructor, before a subclass's own properties are set; a
        // subclass without the annotation is never registered.
        javaClass.getAnnotation(AtmosphereHandlerService::class.java)?.let { atmosphere.addAtmosphereHandler(it.path, this) }
    }

    abstract fun checkAccess(resource: AtmosphereResource): Boolean

    abstract fun checkPostAccess(resource: AtmosphereResource): Boolean

    abstract fun validateMessage(message: String, resource: AtmosphereResource): Boolean

    override fun onRequest(resource: AtmosphereResource) {
        val request = resource.request
        // Method names are compared upper-cased; methods other than GET and POST pass through with
        // no reply written here.
        when (request.method.uppercase()) {
            "GET" -> if (checkAccess(resource)) {
                resource.setBroadcaster(broadcaster(request.pathInfo))
                resource.suspend()
            } else {
                refuse(resource)
            }
            "POST" -> {
                // The body is read before any check so validateMessage can see it.
                val message = request.reader.readText()
                // && stops at the first failed check, so validateMessage runs only for callers
                // both access checks admit.
                if (checkAccess(resource) && checkPostAccess(resource) && validateMessage(message, resource)) {
                    broadcaster(request.pathInfo).broadcast(message)
                } else {
                    refuse(resource)
                }
            }
        }
    }

    /**
     * Writes each message to the subscriber; a long-polling subscriber is answered with it and comes back for the next.
     */
    override fun onStateChange(event: AtmosphereResourceEvent) {
        val resource = event.resource
        // No message means a state change without a broadcast, so nothing is written.
        val message = event.message ?: return
        // A cancelled, client-closed or timed-out connection has nobody left to write to.
        if (event.isCancelled || event.isClosedByClient || event.isResumedOnTimeout) return
        resource.write(message.toString())
        // Resuming ends a long-poll response; other transports stay open for later messages.
        if (resource.transport() == AtmosphereResource.TRANSPORT.LONG_POLLING) {
            resource.resume()
        }
    }

    override fun destroy() {
    }

    /**
     * Passing true creates the broadcaster on first use, so GET and POST on the same path meet the
     * same one.
     */
    private fun broadcaster(topic: String): Broadcaster = atmosphere.broadcasterFactory.lookup(topic, true)

    private fun refuse(resource: AtmosphereResource) {
        // Every refused GET or POST gets 403.
        resource.response.sendError(HttpServletResponse.SC_FORBIDDEN)
    }
}
