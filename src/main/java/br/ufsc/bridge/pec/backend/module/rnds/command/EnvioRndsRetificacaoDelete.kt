/*
 * Deletes the given sends by id in one bulk statement within a transaction.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/** Deletes sends of a rectified attendance that the RNDS never kept. */
@Repository
class EnvioRndsRetificacaoDelete(private val dao: DAO) {

    @Transactional
    fun execute(ids: List<Long>) {
        // An empty list returns early, so no statement with an empty in() list is built.
        if (ids.isEmpty()) return
        dao.queryFactory().delete(envioRnds).where(envioRnds.id.`in`(ids)).execute()
    }
}
