/*
 * Removes every agravo of the given notification in one bulk delete and returns the number of rows
 * removed, which is zero when there were none.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanAgravo.notificacaoSinanAgravo
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanAgravoDelete(private val dao: DAO) {
    fun execute(notificacaoSinanId: Long): Long {
        return dao.queryFactory()
            .delete(notificacaoSinanAgravo)
            .where(
                notificacaoSinanAgravo.notificacaoSinan().id.eq(notificacaoSinanId)
            )
            .execute()
    }
}
