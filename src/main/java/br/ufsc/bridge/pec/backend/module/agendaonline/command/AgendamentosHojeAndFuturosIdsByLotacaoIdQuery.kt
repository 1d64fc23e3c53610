/*
 * Collects the distinct ids of Agendado rows for one lotação whose start time is at or after the
 * start of the current day. Callers can pass synchronization situations to leave out of the
 * result. The day boundary is taken from the injected Clock.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import org.springframework.stereotype.Repository
import java.time.Clock
import java.util.Date

@Repository
class AgendamentosHojeAndFuturosIdsByLotacaoIdQuery(private val clock: Clock,
                                                    private val dao: DAO) {

    /**
     * By default the exclusion set is empty, so only the lotação and date filters narrow the
     * result.
     */
    fun execute(lotacaoId: Long,
                situacoesSincronizacaoExcluir: Set<SituacaoSincronizacaoAgendaOnlinePec> = emptySet()): Set<Long> {
        return dao.queryFactory()
            .select(QAgendado.agendado.id)
            .from(QAgendado.agendado)
            .where(QAgendado.agendado.lotacaoAgendada().id.eq(lotacaoId))
            .where(situacoesSincronizacaoExcluir.isNotEmpty { QAgendado.agendado.situacaoSincronizacao.notIn(it) })
            .where(QAgendado.agendado.horarioInicial.goe(DateUtils.cleanupTimeFromDate(Date(clock.millis()))))
            .fetch()
            .toSet()
    }

}
