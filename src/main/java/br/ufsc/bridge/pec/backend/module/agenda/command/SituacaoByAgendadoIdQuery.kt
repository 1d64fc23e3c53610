/*
 * Reads a booking's situation id with a one-column query and maps it to SituacaoAgendamentoEnum
 * through getEnumById. When no booking has that id, fetchFirst gives null and the mapping is
 * skipped.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Repository

@Repository
class SituacaoByAgendadoIdQuery(private val dao: DAO) {

    /**
     * The situation of the booking; null when it doesn't exist.
     */
    fun execute(agendadoId: Long): SituacaoAgendamentoEnum? =
        dao.queryFactory().select(qAgendado.situacaoAgendamento().id)
            .from(qAgendado)
            .where(qAgendado.id.eq(agendadoId))
            .fetchFirst()
            ?.let { SituacaoAgendamentoEnum.getEnumById(it) }
}
