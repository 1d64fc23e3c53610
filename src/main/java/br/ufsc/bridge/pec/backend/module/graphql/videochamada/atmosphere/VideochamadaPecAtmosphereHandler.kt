/*
 * Guards the public Atmosphere topic of a single video call. A subscriber is admitted only when
 * the uuid taken from its request path names a call that is currently active or that exists. The
 * post and message checks always answer false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.atmosphere

import br.ufsc.bridge.pec.backend.app.atmosphere.AbstractPecAtmosphereHandler
import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import br.ufsc.bridge.pec.backend.module.videochamada.command.VideochamadaExisteByUuidQuery
import br.ufsc.bridge.pec.backend.module.videochamada.repository.VideochamadasAtivasRepository
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull

import org.atmosphere.config.service.AtmosphereHandlerService
import org.atmosphere.cpr.AtmosphereRequest
import org.atmosphere.cpr.AtmosphereResource

const val VIDEOCHAMADA_ROOT_TOPIC = "/public/videochamada"

@AtmosphereHandlerService(
    path = "/atmosphere" + VIDEOCHAMADA_ROOT_TOPIC,
)
class VideochamadaPecAtmosphereHandler(
    atmosphere: PecAtmosphereFramework,
    private val videochamadasAtivasRepository: VideochamadasAtivasRepository,
    private val videochamadaExisteByUuidQuery: VideochamadaExisteByUuidQuery
) : AbstractPecAtmosphereHandler(atmosphere) {

    /**
     * Tries the active-call repository first and falls back to the existence query. A path without
     * a uuid gives null, and the == true comparison turns that null into a denial.
     */
    override fun checkAccess(resource: AtmosphereResource): Boolean =
        notNull(getVideochamadaUuid(resource.request)) { topic ->
            videochamadasAtivasRepository.exists(topic)
                    || videochamadaExisteByUuidQuery.execute(topic)
        } == true

    override fun checkPostAccess(resource: AtmosphereResource): Boolean = false

    override fun validateMessage(message: String, resource: AtmosphereResource) = false

    private fun getVideochamadaUuid(request: AtmosphereRequest): String? {
        // o UUID começa logo após a barra que segue o tópico raiz
        val end = request.pathInfo.indexOf('/', VIDEOCHAMADA_ROOT_TOPIC.length + 1)
        // Example: for "/public/videochamada/abc/x" the search starts at index 21, finds the slash
        // at 24 and gives "abc". With no slash after the uuid, or nothing after that slash, the
        // result is null.
        return (end > 0 && request.pathInfo.length > end + 1)
            .isTrue { request.pathInfo.substring(VIDEOCHAMADA_ROOT_TOPIC.length + 1, end) }
    }
}
