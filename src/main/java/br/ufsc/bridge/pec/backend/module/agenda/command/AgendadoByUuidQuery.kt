/*
 * Fetches the Agendado whose uuidAgendamento equals the given string. It returns null when none
 * matches, and Querydsl's fetchOne throws if several rows share that uuid.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import org.springframework.stereotype.Repository

@Repository
class AgendadoByUuidQuery(
    private val dao: DAO,
) {
    fun execute(uuid: String): Agendado? =
        dao
            .queryFactory()
            .selectFrom(qAgendado)
            .where(qAgendado.uuidAgendamento.eq(uuid))
            .fetchOne()
}
