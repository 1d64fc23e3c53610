/*
 * Returns the envio record of a notification, or null if none exists yet; more than one envio for
 * the same notification makes the single-result fetch throw.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanEnvio.notificacaoSinanEnvio
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnvioByNotificacaoSinanIdQuery(private val dao: DAO) {
    fun execute(notificacaoSinanId: Long): NotificacaoSinanEnvio? {
        return dao.queryFactory()
            .selectFrom(notificacaoSinanEnvio)
            .where(
                notificacaoSinanEnvio.notificacaoSinan().id.eq(notificacaoSinanId)
            )
            .fetchOne()
    }
}
