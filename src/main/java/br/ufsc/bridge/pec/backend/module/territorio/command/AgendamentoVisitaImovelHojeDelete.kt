/*
 * Removes today's visit appointments of one professional in a single bulk delete, optionally
 * limited to one property.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoVisitaImovel
import org.springframework.stereotype.Repository
import java.time.Clock
import java.time.LocalDate

@Repository
class AgendamentoVisitaImovelHojeDelete(private val dao: DAO, private val clock: Clock) {

    fun execute(profissionalId: Long, imovelId: Long? = null) {
        // Today is LocalDate.now(clock), so the date that matches follows the injected clock's
        // zone.
        val deleteClause =
            dao.queryFactory().delete(QAgendamentoVisitaImovel.agendamentoVisitaImovel)
                .where(
                    QAgendamentoVisitaImovel.agendamentoVisitaImovel.dataVisitaMarcada.eq(LocalDate.now(clock)),
                    QAgendamentoVisitaImovel.agendamentoVisitaImovel.profissionalId.eq(profissionalId)
                )
        // When imovelId is null, every appointment of the professional for today is removed.
        // Otherwise the extra condition is ANDed with the earlier two.
        imovelId?.let {
            deleteClause.where(QAgendamentoVisitaImovel.agendamentoVisitaImovel.domicilioId.eq(it))
        }
        deleteClause.execute()
    }
}
