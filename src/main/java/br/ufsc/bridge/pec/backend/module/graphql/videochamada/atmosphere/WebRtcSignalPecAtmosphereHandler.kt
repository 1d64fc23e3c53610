/*
 * Relays WebRTC signalling for video call rooms over Atmosphere. Subscribing requires a room id in
 * the path that the active-call repository knows. Posting is open, but each message is accepted
 * only if its sender.id is a permitted participant of that room. Both checks read the room id from
 * the same path suffix, and the message check also parses the JSON body with the shared
 * ObjectMapper.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.atmosphere

import br.ufsc.bridge.pec.backend.app.atmosphere.AbstractPecAtmosphereHandler
import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import br.ufsc.bridge.pec.backend.module.videochamada.repository.VideochamadasAtivasRepository
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notBlank

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.ObjectMapper

import org.atmosphere.config.service.AtmosphereHandlerService
import org.atmosphere.cpr.AtmosphereRequest
import org.atmosphere.cpr.AtmosphereResource
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The room id follows this path and a slash. For example, "/public/webRtcSignal/room1" yields
 * "room1", because getRoomId only accepts paths longer than 21 characters.
 */
const val WEBRTC_HANDLER_PATH = "/public/webRtcSignal"

@AtmosphereHandlerService(path = "/atmosphere" + WEBRTC_HANDLER_PATH)
class WebRtcSignalPecAtmosphereHandler(
    atmosphere: PecAtmosphereFramework,
    private val videochamadaRepository: VideochamadasAtivasRepository,
    private val mapper: ObjectMapper
) : AbstractPecAtmosphereHandler(atmosphere) {

    private val logger: Logger = LoggerFactory.getLogger(WebRtcSignalPecAtmosphereHandler::class.java)

    override fun checkAccess(resource: AtmosphereResource) = verifyRoom(resource)

    override fun checkPostAccess(resource: AtmosphereResource) = true

    /**
     * verifica se o ID do sender presente na mensagem é participante da sessão permitido.
     */
    override fun validateMessage(message: String, resource: AtmosphereResource) = verifySender(message, resource.request)

    /**
     * Both the room id and the sender id must be present. If either one is null, the message is
     * rejected with false.
     */
    private fun verifySender(message: String, req: AtmosphereRequest) = getRoomId(req)
        ?.let { roomId -> getPeerId(message)?.let { peerId -> videochamadaRepository.isParticipantePermitidoVideochamada(roomId, peerId) } }
        ?: false

    /**
     * Only a room id accepted by notBlank reaches the exists check. Any other outcome is not equal
     * to true, so access is denied.
     */
    private fun verifyRoom(resource: AtmosphereResource) = getRoomId(resource.request).notBlank(videochamadaRepository::exists) == true

    /**
     * @return O ID do sender
     */
    private fun getPeerId(message: String): String? = try {
        // path returns a missing node instead of throwing when sender or id is absent. Unparsable
        // text goes to the catch below and yields null.
        mapper.readTree(message).path("sender").path("id").asText()
    } catch (ex: JsonParseException) {
        logger.error("Erro ao recuperar ID do sender.", ex)
        null
    }

    /**
     * @return O ID da sala de videochamada alvo do acesso ou null caso não tenha sido informado.
     */
    private fun getRoomId(request: AtmosphereRequest) = (request.pathInfo?.length ?: 0 > (WEBRTC_HANDLER_PATH.length + 1))
        .isTrue { request.pathInfo.substring(WEBRTC_HANDLER_PATH.length + 1) }

}
