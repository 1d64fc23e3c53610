/*
 * Runs one joined query for the envios of SINAN notifications whose atendimento profissional id is
 * in the given set, and returns them keyed by that id.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.q4.QNotificacaoSinanEnvio
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanEnviosByAtendimentoProfissionalIdsQuery(
    private val dao: DAO
) {
    // Maps each atendimento profissional id to the envio of its SINAN notification
    fun execute(atendimentoProfissionalIds: Set<Long>): Map<Long, NotificacaoSinanEnvio> {
        // Kept in a local so that the select column, the filter and the tuple lookups all use the
        // same expression.
        val atendimentoProfissionalId = QNotificacaoSinan.notificacaoSinan.atendimentoProfissional().id

        return this.dao.queryFactory()
            .select(
                atendimentoProfissionalId,
                QNotificacaoSinanEnvio.notificacaoSinanEnvio
            )
            .from(QNotificacaoSinanEnvio.notificacaoSinanEnvio)
            .join(QNotificacaoSinanEnvio.notificacaoSinanEnvio.notificacaoSinan(), QNotificacaoSinan.notificacaoSinan)
            .where(atendimentoProfissionalId.`in`(atendimentoProfissionalIds))
            .fetch()
            .associate {
                // associate keeps the last pair for a repeated id, so several envios of one
                // atendimento collapse to one; !! throws on a null column.
                it.get(atendimentoProfissionalId)!! to
                    it.get(QNotificacaoSinanEnvio.notificacaoSinanEnvio)!!
            }
    }
}
