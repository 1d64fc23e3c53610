/*
 * Tells, with a select-one existence query, whether the booking has a justificativa row with a
 * cancellation option filled in. Justificativa rows without that option don't count, and no row at
 * all gives false.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QJustificativaAgenda.justificativaAgenda as qJustificativa
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class HasJustificativaAgendamentoQuery(private val dao: DAO) {

    /**
     * True when a cancellation (a justification with its option) was already recorded for the booking.
     */
    fun execute(agendamentoId: Long): Boolean =
        dao.queryFactory().selectOne()
            .from(qJustificativa)
            .where(qJustificativa.agendamento().id.eq(agendamentoId))
            .where(qJustificativa.justificativaCancelamentoOption.isNotNull)
            .fetchFirst() != null
}
