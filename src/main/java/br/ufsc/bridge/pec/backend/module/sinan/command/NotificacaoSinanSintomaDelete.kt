/*
 * Deletes every symptom row linked to one notification, matching the rows by the parent
 * notification id.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanSintoma
import org.springframework.stereotype.Repository

/**
 * Remove os sinais e sintomas vinculados a uma notificação SINAN.
 */
@Repository
class NotificacaoSinanSintomaDelete(
    private val dao: DAO,
) {
    fun execute(notificacaoSinanId: Long): Long {
        val qNotificacaoSinanSintoma = QNotificacaoSinanSintoma.notificacaoSinanSintoma
        // Runs a single Querydsl bulk delete filtered on the parent id, without loading entities
        // first, and returns the count of deleted rows; zero means no symptoms were linked.
        return dao.queryFactory().delete(qNotificacaoSinanSintoma).where(
            qNotificacaoSinanSintoma.notificacaoSinan()
                .id.eq(notificacaoSinanId),
        ).execute()
    }
}
