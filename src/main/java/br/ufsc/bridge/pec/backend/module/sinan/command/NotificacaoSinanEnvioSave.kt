/*
 * Creates an envio for a notification in the AGUARDANDO_ENVIO state and persists it, reaching the
 * notification through getReference so it is not loaded.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnvioSave(private val dao: DAO) {

    fun execute(notificacaoSinanId: Long) {
        val notificacaoSinan = dao.getReference(NotificacaoSinan::class.java, notificacaoSinanId)

        // Each call persists a new envio row, whether or not one already exists.
        NotificacaoSinanEnvio().also {
            it.notificacaoSinan = notificacaoSinan
            it.situacaoEnvio = SituacaoEnvioSinanEnum.AGUARDANDO_ENVIO
        }.also { dao.persist(it) }
    }
}
