/*
 * Writes sync replies back to closing records and returns the total number of rows changed. Each
 * reply sets situacaoSincronizacao on the rows whose uuidFechamento equals its uuidAgendamento. It
 * also narrows by the active flag through its situacaoAtivaAgendaOnline.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormHorarioFechamento
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toBoolean
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoSincronizacao
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda.fechamentoAgenda

import org.springframework.stereotype.Repository

@Repository
class FechamentosLotacaoAgendaOnlineReplyUpdate(private val dao: DAO) {
    /**
     * Each reply runs its own UPDATE. For example, replies changing 1, 0 and 2 rows return 3, and
     * an empty list returns 0 without touching the database.
     */
    fun execute(reply: List<ReplyFormHorarioFechamento>): Long =
        reply.fold(0) { acc, horarioFechamento ->
            acc + execute(horarioFechamento)
        }

    private fun execute(reply: ReplyFormHorarioFechamento): Long =
        dao.queryFactory()
            .update(fechamentoAgenda)
            .set(fechamentoAgenda.situacaoSincronizacao, reply.status.toSituacaoSincronizacao())
            .where(fechamentoAgenda.uuidFechamento.eq(reply.uuidAgendamento))
            .where(
                reply.situacaoAtivaAgendaOnline.notNull {
                    // Matching on the active flag lets a reply update the active and inactive
                    // versions of one closing separately.
                    fechamentoAgenda.registroAtivo.eq(it.toBoolean())
                },
            )
            .execute()
}
