/*
 * Replaces the stored payload of one send with its signed bytes and flags it as signed, in a
 * single update.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import org.springframework.stereotype.Repository

/** Keeps the signed bundle of a send, which is then sent as it is. */
@Repository
class EnvioRndsAssinaturaStatusUpdateByEnvioRndsId(private val dao: DAO) {

    /**
     * An unknown id updates no row and raises nothing.
     */
    fun execute(envioRndsId: Long, jsonAssinado: ByteArray) {
        dao.queryFactory().update(envioRnds)
            .set(envioRnds.jsonEnvio, jsonAssinado)
            .set(envioRnds.assinado, true)
            .where(envioRnds.id.eq(envioRndsId))
            .execute()
    }
}
