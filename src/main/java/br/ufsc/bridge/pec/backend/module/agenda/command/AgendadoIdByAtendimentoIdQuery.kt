/*
 * Reads only the agendadoId column of the Atendimento with the given id, without loading the
 * entity. A null result comes either from a missing atendimento or from one whose agendadoId is
 * null.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AgendadoIdByAtendimentoIdQuery(
    private val dao: DAO,
) {
    fun execute(atendimentoId: Long): Long? =
        dao
            .queryFactory()
            .select(qAtendimento.agendadoId)
            .from(qAtendimento)
            .where(qAtendimento.id.eq(atendimentoId))
            .fetchOne()
}
