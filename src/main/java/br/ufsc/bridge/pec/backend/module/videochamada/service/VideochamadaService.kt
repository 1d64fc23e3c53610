/*
 * Fronts two collaborators: the in-memory registry of the video calls active in this process, and
 * the publisher that pushes their status to subscribers. Reads go only to the registry. Cancelling
 * writes the new status to the registry first and then publishes it.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.service

import br.ufsc.bridge.pec.backend.module.graphql.videochamada.publisher.VideochamadaPublisher
import br.ufsc.bridge.pec.backend.module.videochamada.model.StatusVideochamadaEnum
import br.ufsc.bridge.pec.backend.module.videochamada.repository.VideochamadasAtivasRepository

import org.springframework.stereotype.Service

/**
 * The state of the video calls that this process holds (the active ones, in memory) as the other modules read and
 * change it.
 */
@Service
class VideochamadaService(
    private val videochamadasAtivasRepository: VideochamadasAtivasRepository,
    private val videochamadaPublisher: VideochamadaPublisher,
) {

    /** The access that opened the call; none when the call isn't active here. */
    fun getOwnerIdByVideochamadaUuid(uuid: String): Long? = videochamadasAtivasRepository.getByUuid(uuid)?.ownerId

    fun getStatusByUuid(uuid: String): StatusVideochamadaEnum? = videochamadasAtivasRepository.getStatusByUuid(uuid)

    /**
     * A null status, as for a call the registry does not hold, counts as not cancelled.
     */
    fun isCancelada(uuid: String): Boolean = getStatusByUuid(uuid) == StatusVideochamadaEnum.CANCELADA

    /**
     * The call's booking was cancelled: the call is marked so and whoever waits in it is told.
     */
    fun notificarCancelada(uuid: String) {
        // The status is stored before it is published, so a subscriber that reads it back on
        // receiving the notice already sees CANCELADA.
        videochamadasAtivasRepository.updadeStatus(uuid, StatusVideochamadaEnum.CANCELADA)
        videochamadaPublisher.publishStatus(uuid, StatusVideochamadaEnum.CANCELADA)
    }
}
