/*
 * Loads the whole Videochamada entity for a UUID.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.videochamada.Videochamada
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada.videochamada as qVideochamada

import org.springframework.stereotype.Repository

@Repository
class VideochamadaByUuidQuery(private val dao: DAO) {

    /**
     * fetchFirst gives null when no call has this UUID, and the first row if several do.
     */
    fun execute(uuid: String): Videochamada? =
        dao.queryFactory().selectFrom(qVideochamada).where(qVideochamada.uuid.eq(uuid)).fetchFirst()
}
