/*
 * Loads the agravos of the notifications tied to any of the given atendimento profissional ids,
 * with each agravo's CID-10 fetched in the same query.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanAgravo
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinan.notificacaoSinan
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanAgravo.notificacaoSinanAgravo
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanAgravosByAtendimentoProfissionalIdsQuery(private val dao: DAO) {
    fun execute(atendimentoProfissionalIds: Set<Long>): List<NotificacaoSinanAgravo> =
        dao.queryFactory()
            .selectFrom(notificacaoSinanAgravo)
            .join(notificacaoSinanAgravo.notificacaoSinan(), notificacaoSinan)
            .join(notificacaoSinanAgravo.cid10())
            .fetchJoin()
            .where(notificacaoSinan.atendimentoProfissional().id.`in`(atendimentoProfissionalIds))
            .fetch()
}
