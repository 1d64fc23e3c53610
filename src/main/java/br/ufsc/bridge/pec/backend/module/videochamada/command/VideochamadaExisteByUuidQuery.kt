/*
 * Checks whether a video call exists for a UUID by selecting the constant one, so no entity is
 * loaded. Any row found means true.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada.videochamada as qVideochamada

import org.springframework.stereotype.Repository

@Repository
class VideochamadaExisteByUuidQuery(private val dao: DAO) {

    fun execute(uuid: String): Boolean =
        dao.queryFactory().selectOne().from(qVideochamada).where(qVideochamada.uuid.eq(uuid)).fetchFirst() != null
}
