/*
 * Finds the notification attached to one atendimento profissional, or null if there is none;
 * fetchOne throws if more than one notification shares that atendimento.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinan.notificacaoSinan
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanByAtendimentoProfissionalIdQuery(private val dao: DAO) {
    fun execute(atendimentoProfissionalId: Long): NotificacaoSinan? {
        return dao.queryFactory()
            .selectFrom(notificacaoSinan)
            .where(notificacaoSinan.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetchOne()
    }
}
