/*
 * A single existence query: selectOne with fetchFirst is true when any row matches.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import java.time.LocalDate
import org.springframework.stereotype.Repository

@Repository
class FechamentoAgendaHasAgendamento(private val dao: DAO) {

    /**
     * True when the lotação's agenda holds, on a day from inicio to fim (both included), an appointment or a
     * reserved time that is still scheduled.
     */
    fun execute(lotacaoId: Long, inicio: LocalDate?, fim: LocalDate?): Boolean {
        val agendado = QAgendado.agendado
        // fim must not be null, since !! throws a NullPointerException. The upper bound is the day
        // after fim and is exclusive, so all of fim counts: for days 4 to 6, the range is from
        // asDate(day 4) up to but not including asDate(day 7). Only the AGENDADO situation counts.
        return dao.queryFactory()
            .selectOne()
            .from(agendado)
            .where(agendado.lotacaoAgendada().id.eq(lotacaoId))
            .where(agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.id))
            .where(agendado.data.goe(DateUtils.asDate(inicio)).and(agendado.data.lt(DateUtils.asDate(fim!!.plusDays(1)))))
            .fetchFirst() != null
    }
}
