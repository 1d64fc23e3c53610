/*
 * Keeps active video calls in memory in two maps: one from call UUID to its data, and one from
 * owner id to the set of that owner's call UUIDs. add and remove update both maps together so that
 * the owner index matches the call map. Status reads and writes use only the call map.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.repository

import br.ufsc.bridge.pec.backend.module.videochamada.model.StatusVideochamadaEnum
import br.ufsc.bridge.pec.backend.module.videochamada.model.VideochamadaAtivaDto
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Repository
import java.util.UUID

/**
 * Repositório de videochamadas ativas
 */
@Repository
class VideochamadasAtivasRepository {

    fun getByUuid(uuid: String): VideochamadaAtivaDto? = VIDEOCHAMADAS_ATIVAS[uuid]

    /**
     * Falls back to an empty set when the owner has no active call, so callers never receive null
     * here.
     */
    fun getUuidsByOwnerId(ownerId: Long): Set<String> = VIDEOCHAMADAS_IDS_BY_OWNER_ID[ownerId] ?: setOf()

    fun exists(uuid: String) = VIDEOCHAMADAS_ATIVAS.contains(uuid)

    /**
     * Yields false both for an unknown call and for a participant missing from the permitted list,
     * because a missing call makes the safe-call chain produce null.
     */
    fun isParticipantePermitidoVideochamada(videochamadaUuid: String, participanteId: String): Boolean
        = VIDEOCHAMADAS_ATIVAS[videochamadaUuid]?.participantesIdsComPermissao?.contains(participanteId) == true

    fun create(ownerId: Long) = add(UUID.randomUUID().toString(), ownerId)

    fun add(videochamadaUuid: String, ownerId: Long): VideochamadaAtivaDto {
        val videochamada = VideochamadaAtivaDto(videochamadaUuid, ownerId)
        VIDEOCHAMADAS_ATIVAS[videochamadaUuid] = videochamada
        // Stores a new set with the UUID appended rather than changing the stored set, and adding
        // the same UUID twice leaves the set unchanged.
        VIDEOCHAMADAS_IDS_BY_OWNER_ID[ownerId] = getUuidsByOwnerId(ownerId) + videochamadaUuid
        return videochamada
    }

    fun updadeStatus(videochamadaUuid: String, status: StatusVideochamadaEnum) {
        // An unknown UUID is ignored, and the status is written on the stored object itself.
        VIDEOCHAMADAS_ATIVAS[videochamadaUuid].notNull { videochamada -> videochamada.status = status }
    }

    fun getStatusByUuid(videochamadaUuid: String): StatusVideochamadaEnum?
        = VIDEOCHAMADAS_ATIVAS[videochamadaUuid].notNull { videochamada -> videochamada.status  }

    /**
     * Returns null and leaves the owner map untouched when the UUID is unknown.
     */
    fun remove(uuid: String): VideochamadaAtivaDto? {
        val videochamadaRemovida = VIDEOCHAMADAS_ATIVAS.remove(uuid)
        videochamadaRemovida.notNull { videochamadaRemovidaNotNull ->
            val ownerId = videochamadaRemovidaNotNull.ownerId
            // Drops the UUID from the owner's set and deletes the owner's entry once that set is
            // empty, so no empty sets stay in the owner map.
            VIDEOCHAMADAS_IDS_BY_OWNER_ID[ownerId] = getUuidsByOwnerId(ownerId).minus(uuid)
            if (VIDEOCHAMADAS_IDS_BY_OWNER_ID[ownerId]?.isEmpty() == true) {
                VIDEOCHAMADAS_IDS_BY_OWNER_ID.remove(ownerId)
            }
        }
        return videochamadaRemovida
    }

    fun clear() {
        VIDEOCHAMADAS_ATIVAS.clear()
        VIDEOCHAMADAS_IDS_BY_OWNER_ID.clear()
    }

}
