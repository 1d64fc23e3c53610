/*
 * Sets one status on many sends at once and derives necessitaEnvio from it.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/** Sets the status of sends of a rectified attendance; only NAO_ENVIADO leaves them to be sent. */
@Repository
class EnvioRndsRetificacaoStatusUpdate(private val dao: DAO) {

    @Transactional
    fun execute(ids: List<Long>, status: StatusEnvioRndsEnum) {
        // With an empty list there is nothing to update, and no query is built.
        if (ids.isEmpty()) return
        // necessitaEnvio is true only for NAO_ENVIADO, so any other status clears it. Ids that are
        // not found are simply not updated.
        dao.queryFactory().update(envioRnds)
            .set(envioRnds.statusEnvio, status)
            .set(envioRnds.necessitaEnvio, status == StatusEnvioRndsEnum.NAO_ENVIADO)
            .where(envioRnds.id.`in`(ids))
            .execute()
    }
}
