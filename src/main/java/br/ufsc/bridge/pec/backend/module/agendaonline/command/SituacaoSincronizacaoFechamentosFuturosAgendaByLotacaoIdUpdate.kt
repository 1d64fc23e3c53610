/*
 * Sets the agenda closures of one lotação back to AGUARDANDO_SINCRONIZACAO in a single bulk
 * update, and returns how many rows changed. A row changes only if its end is at or after the
 * cutoff and its status is ANTERIOR_ATIVACAO_AGENDA_ONLINE or INELEGIVEL, so rows with any other
 * status are left as they are.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import java.time.Clock
import java.util.Date
import org.springframework.stereotype.Repository

@Repository
class SituacaoSincronizacaoFechamentosFuturosAgendaByLotacaoIdUpdate(
  private val clock: Clock,
  private val dao: DAO
) {
  fun execute(lotacaoId: Long): Long {
    return dao.queryFactory()
      .update(QFechamentoAgenda.fechamentoAgenda)
      .set(QFechamentoAgenda.fechamentoAgenda.situacaoSincronizacao, SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO)
      .where(QFechamentoAgenda.fechamentoAgenda.lotacao().id.eq(lotacaoId))
      .where(QFechamentoAgenda.fechamentoAgenda.fim.goe(DateUtils.cleanupTimeFromDate(Date(clock.millis()))))
      .where(
        QFechamentoAgenda.fechamentoAgenda.situacaoSincronizacao.`in`(
          SituacaoSincronizacaoAgendaOnlinePec.ANTERIOR_ATIVACAO_AGENDA_ONLINE,
          SituacaoSincronizacaoAgendaOnlinePec.INELEGIVEL
        )
      )
      .execute()
  }
}
