/*
 * Bulk-updates the situation of a single booking by id, without loading the booking.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.SituacaoAgendamento
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Repository

/**
 * The situation is set by getReference on its id, so no situation row is read. The result is true
 * only when the update count is above zero, so an unknown id gives false.
 */
@Repository
class AgendamentoAlterarSituacaoUpdate(private val dao: DAO) {

    /**
     * Sets the situation of one booking; true when it exists.
     */
    fun execute(agendadoId: Long, situacao: SituacaoAgendamentoEnum): Boolean =
        dao.queryFactory().update(qAgendado)
            .set(qAgendado.situacaoAgendamento(), dao.getReference(SituacaoAgendamento::class.java, situacao.id))
            .where(qAgendado.id.eq(agendadoId))
            .execute() > 0
}
