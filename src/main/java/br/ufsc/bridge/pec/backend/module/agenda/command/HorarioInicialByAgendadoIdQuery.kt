/*
 * Reads only the start time of one booking by id, with a single-column query. fetchFirst gives
 * null when no booking has that id.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado

import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class HorarioInicialByAgendadoIdQuery(private val dao: DAO) {

    fun execute(agendadoId: Long): Date? =
        dao.queryFactory().select(qAgendado.horarioInicial)
            .from(qAgendado)
            .where(qAgendado.id.eq(agendadoId))
            .fetchFirst()
}
