/*
 * Finds the id of the lotacaoAgendada recorded on one agendado, selecting only that id by
 * filtering on the agendado's id.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import org.springframework.stereotype.Component

@Component
class LotacaoIdByAgendadoIdQuery(private val dao: DAO) {

    fun execute(idAgendado: Long): Long {
        return dao.queryFactory().select(QAgendado.agendado.lotacaoAgendada().id)
            .from(QAgendado.agendado)
            .where(QAgendado.agendado.id.eq(idAgendado))
            .fetchFirst()
    }

}
