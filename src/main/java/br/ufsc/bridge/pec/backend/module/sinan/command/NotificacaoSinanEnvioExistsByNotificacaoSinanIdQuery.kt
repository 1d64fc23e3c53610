/*
 * Reports whether an envio row already exists for the given notification, using the fetchExists
 * extension on a from-only query so no entity is built. It lets callers check first, keeping a
 * notification to the one envio that the single-result envio lookup expects.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.querydsl.fetchExists
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanEnvio.notificacaoSinanEnvio
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnvioExistsByNotificacaoSinanIdQuery(private val dao: DAO) {
    fun execute(notificacaoSinanId: Long): Boolean {
        return dao.queryFactory()
            .from(notificacaoSinanEnvio)
            .where(
                notificacaoSinanEnvio.notificacaoSinan().id.eq(notificacaoSinanId)
            )
            .fetchExists()
    }
}
