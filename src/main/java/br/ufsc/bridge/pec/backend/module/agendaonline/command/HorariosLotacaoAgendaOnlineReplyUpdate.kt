/*
 * Applies sync replies to online-agenda detail rows and returns the total number of rows changed.
 * Each reply sets the sync situation derived from its status on rows whose uuidHorarioAgendaOnline
 * equals the reply's uuidAgendamento.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyFormHorarioFechamento
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toBoolean
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoSincronizacao
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe

import org.springframework.stereotype.Repository

@Repository
class HorariosLotacaoAgendaOnlineReplyUpdate(private val dao: DAO) {


    /**
     * Folding from 0 sums the per-reply update counts, so an empty list returns 0.
     */
    fun execute(reply: List<ReplyFormHorarioFechamento>): Long {
        return reply.fold(0L) { acc, it ->
            acc + it.execute()
        }
    }

    private fun ReplyFormHorarioFechamento.execute(): Long {
        val clause = dao.queryFactory()

            .update(configuracaoAgendaOnlineDetalhe)
            .set(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao, this.status.toSituacaoSincronizacao())
            .where(configuracaoAgendaOnlineDetalhe.uuidHorarioAgendaOnline.eq(this.uuidAgendamento))

        // When an active state is present, this second where is ANDed with the uuid filter, so
        // only rows whose registroAtivo matches are updated.
        return clause.where(
                this.situacaoAtivaAgendaOnline.notNull{
                    configuracaoAgendaOnlineDetalhe.registroAtivo.eq(it.toBoolean())
                }
        )
                .execute()
    }
}
