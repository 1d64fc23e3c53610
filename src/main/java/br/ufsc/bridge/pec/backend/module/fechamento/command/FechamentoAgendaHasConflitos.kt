/*
 * Checks whether a day range overlaps any active closure of the lotação, ignoring closures whose
 * registroAtivo is false.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import java.time.LocalDate
import org.springframework.stereotype.Repository

@Repository
class FechamentoAgendaHasConflitos(private val dao: DAO) {

    /**
     * True when an active closure of the lotação overlaps the days from inicio to fim (both included).
     */
    fun execute(lotacaoId: Long, inicio: LocalDate?, fim: LocalDate?): Boolean {
        val fechamento = QFechamentoAgenda.fechamentoAgenda
        // Two ranges overlap when each starts no later than the other ends. A closure of days 1 to
        // 5 conflicts with days 5 to 9 (1 ≤ 9 and 5 ≥ 5) but not with days 6 to 9, because 5 ≥ 6
        // fails.
        return dao.queryFactory()
            .selectOne()
            .from(fechamento)
            .where(fechamento.lotacao().id.eq(lotacaoId))
            .where(fechamento.registroAtivo.isTrue)
            .where(fechamento.inicio.loe(DateUtils.asDate(fim)).and(fechamento.fim.goe(DateUtils.asDate(inicio))))
            .fetchFirst() != null
    }
}
