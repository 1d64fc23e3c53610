/*
 * Lists the stored periods of each active agenda closure of a lotação that overlaps a given month,
 * turning each row's inicio and fim into a LocalDateRange.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.date.LocalDateRange
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import org.springframework.stereotype.Repository
import java.time.YearMonth

@Repository
class FechamentosAgendaLotacaoByMesAndLotacaoIdQuery(private val dao: DAO) {

    fun execute(mesReferencia: YearMonth, lotacaoId: Long): List<LocalDateRange> {
        // The month's first and last days bound an overlap test. A closure matches when it starts
        // on or before the last day and ends on or after the first, so 28 Jan to 3 Feb is returned
        // for both January and February.
        val primeiroDiaMes = DateUtils.asDate(mesReferencia.atDay(1))
        val ultimoDiaMes = DateUtils.asDate(mesReferencia.atEndOfMonth())

        return dao.queryFactory()
            .select(QFechamentoAgenda.fechamentoAgenda.inicio, QFechamentoAgenda.fechamentoAgenda.fim)
            .from(QFechamentoAgenda.fechamentoAgenda)
            .where(QFechamentoAgenda.fechamentoAgenda.lotacao().id.eq(lotacaoId))
            .where(
                QFechamentoAgenda.fechamentoAgenda.inicio.loe(ultimoDiaMes)
                    .and(QFechamentoAgenda.fechamentoAgenda.fim.goe(primeiroDiaMes))
            )
            .where(QFechamentoAgenda.fechamentoAgenda.registroAtivo.isTrue)
            .fetch()
            .map {
                // Each range keeps the full stored period and is not clipped to the month, so it
                // may start before or end after it.
                LocalDateRange(
                    DateUtils.asLocalDate(it.get(QFechamentoAgenda.fechamentoAgenda.inicio)),
                    DateUtils.asLocalDate(it.get(QFechamentoAgenda.fechamentoAgenda.fim))
                )
            }
    }
}
