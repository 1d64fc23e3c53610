/*
 * Lists the ids of the households that a professional has a visit marked for on today's date.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoVisitaImovel
import java.time.Clock
import java.time.LocalDate
import org.springframework.stereotype.Repository

/**
 * The households that a professional marked to visit today.
 */
@Repository
class ImoveisAgendamentoVisitaHojeQuery(private val dao: DAO, private val clock: Clock) {

    /**
     * Today comes from the injected clock, in that clock's zone. Rows with no domicilioId are
     * dropped, and a household marked twice for the day appears twice.
     */
    fun execute(profissionalId: Long): List<Long> =
        dao.queryFactory()
            .select(QAgendamentoVisitaImovel.agendamentoVisitaImovel.domicilioId)
            .from(QAgendamentoVisitaImovel.agendamentoVisitaImovel)
            .where(QAgendamentoVisitaImovel.agendamentoVisitaImovel.profissionalId.eq(profissionalId))
            .where(QAgendamentoVisitaImovel.agendamentoVisitaImovel.dataVisitaMarcada.eq(LocalDate.now(clock)))
            .fetch()
            .filterNotNull()
}
