/*
 * Looks up the one active agenda closure of a lotação whose inicio to fim span contains a given
 * day, returning null when none does.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import org.springframework.stereotype.Repository
import java.time.LocalDate

@Repository
class FechamentoAgendaDiaQuery(private val dao: DAO) {

    /**
     * Both bounds are inclusive, so a closure from the 3rd to the 5th matches a query for the 5th.
     * Querydsl's fetchOne throws if several rows match, so at most one active closure per lotação
     * may cover a day.
     */
    fun execute(dia: LocalDate, lotacaoId: Long): FechamentoAgenda? =
        dao.queryFactory()
            .selectFrom(QFechamentoAgenda.fechamentoAgenda)
            .where(QFechamentoAgenda.fechamentoAgenda.lotacao().id.eq(lotacaoId))
            .where(
                QFechamentoAgenda.fechamentoAgenda.inicio.loe(DateUtils.asDate(dia))
                    .and(QFechamentoAgenda.fechamentoAgenda.fim.goe(DateUtils.asDate(dia)))
            )
            .where(QFechamentoAgenda.fechamentoAgenda.registroAtivo.isTrue)
            .fetchOne()
}
