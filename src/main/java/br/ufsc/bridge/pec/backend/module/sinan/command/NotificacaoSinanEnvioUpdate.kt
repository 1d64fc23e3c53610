/*
 * Records the result of a send attempt on an existing envio by replacing its status, protocolo,
 * last send time and errors with the arguments. Passing null clears a field, and
 * numeroNotificacaoSinan is not touched.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnvioUpdate(private val dao: DAO) {

    fun execute(
        notificacaoSinanEnvioId: Long,
        situacaoEnvio: SituacaoEnvioSinanEnum,
        protocolo: String?,
        dataUltimoEnvio: Instant?,
        erros: String?
    ) {
        dao.safeFind(NotificacaoSinanEnvio::class.java, notificacaoSinanEnvioId).also {
            it.situacaoEnvio = situacaoEnvio
            it.protocolo = protocolo
            // The time is stored as the caller passes it and is not taken from the clock here.
            it.dataUltimoEnvio = dataUltimoEnvio
            it.erros = erros
        }.also { dao.persist(it) }
    }
}
