/*
 * Overwrites an existing envio's status, SINAN notification number and error text. Null arguments
 * store null rather than keeping the old values.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnvioSituacaoUpdate(private val dao: DAO) {
    fun execute(
        notificacaoSinanEnvioId: Long,
        situacaoEnvio: SituacaoEnvioSinanEnum,
        numeroNotificacao: String?,
        erros: String?
    ) {
        val notificacaoSinanEnvio = dao.safeFind(NotificacaoSinanEnvio::class.java, notificacaoSinanEnvioId)

        // protocolo and dataUltimoEnvio are left untouched here, unlike in
        // NotificacaoSinanEnvioUpdate.
        notificacaoSinanEnvio.situacaoEnvio = situacaoEnvio
        notificacaoSinanEnvio.numeroNotificacaoSinan = numeroNotificacao
        notificacaoSinanEnvio.erros = erros

        dao.persist(notificacaoSinanEnvio)
    }
}
