/*
 * Writes a ReplyForm's outcome onto every QAgendado row whose uuidAgendamento equals the reply's.
 * It sets the status mapped by toSituacaoSincronizacao and the last-attempt message, and also sets
 * a new random UUID when the status is UUID_DUPLICADO.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyStatus
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoSincronizacao
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado

import java.util.UUID

import org.springframework.stereotype.Repository

@Repository
class AgendadoAgendaOnlineReplyUpdate(
        private val dao: DAO
) {

    /**
     * Returns the update's execute() result, or 0 when notBlank gives null; the where clause
     * matches the old UUID, so the row is still found in the same statement that replaces it.
     */
    fun execute(reply: ReplyForm): Long = notBlank(reply.uuidAgendamento) {
        dao.queryFactory().update(QAgendado.agendado)
                .where(
                        QAgendado.agendado.uuidAgendamento.eq(reply.uuidAgendamento)
                )
                .set(QAgendado.agendado.situacaoSincronizacao, reply.status.toSituacaoSincronizacao())
                .set(QAgendado.agendado.descricaoUltimaTentativa, reply.mensagemUltimaTentativa)
                .apply {
                    // a UUID reported as duplicated is replaced by a freshly generated one
                    if (reply.status == ReplyStatus.UUID_DUPLICADO) {
                        set(QAgendado.agendado.uuidAgendamento, UUID.randomUUID().toString())
                    }
                }
                .execute()
    } ?: 0

}
