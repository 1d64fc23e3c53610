/*
 * Reads the three fields that booking checks need (situation id, start time and the
 * outside-the-unit flag) for one booking in a single projection query, and wraps them in an
 * AgendamentoValidationDto.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoValidationDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado

import org.springframework.stereotype.Repository

@Repository
class AgendamentoValidationQuery(private val dao: DAO) {

    /**
     * Null when no booking has the id.
     */
    fun execute(agendamentoId: Long): AgendamentoValidationDto? =
        dao.queryFactory()
            .select(qAgendado.situacaoAgendamento().id, qAgendado.horarioInicial, qAgendado.isForaUbs)
            .from(qAgendado)
            .where(qAgendado.id.eq(agendamentoId))
            .fetchFirst()
            ?.let {
                // The situation id and start time are asserted non-null, while a null out-of-unit
                // flag counts as false.
                AgendamentoValidationDto(
                    situacaoId = it.get(qAgendado.situacaoAgendamento().id)!!,
                    inicio = it.get(qAgendado.horarioInicial)!!,
                    isForaUbs = it.get(qAgendado.isForaUbs) == true,
                )
            }
}
