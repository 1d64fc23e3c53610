/*
 * Lists a citizen's future bookings in the same lotações as the bookings being proposed. Only
 * bookings still in the AGENDADO situation count, and they are ordered by start time.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoMesmoProfissionalDataFuturaDto
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendamentoConflitanteInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import java.time.Clock
import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class PossuiAgendamentoMesmoProfissionalDataFuturaQuery(private val dao: DAO, private val clock: Clock) {

    /**
     * The citizen's bookings still to come (from now on) in the agendas of the lotações asked about, each one's
     * lotação and start.
     */
    fun execute(input: AgendamentoConflitanteInput): List<AgendamentoMesmoProfissionalDataFuturaDto> {
        // Lotações repeated across the proposed bookings are collapsed. With none, the method
        // returns early, so no empty IN list reaches the query.
        val lotacoesIds = input.agendamentos.map { it.lotacaoId }.distinct()
        if (lotacoesIds.isEmpty()) return emptyList()
        val agendado = QAgendado.agendado
        // The current time comes from the injected Clock, and the comparison is inclusive, so a
        // booking that starts at this very millisecond still counts as future.
        val query = dao.queryFactory().select(agendado.lotacaoAgendada().id, agendado.horarioInicial)
            .from(agendado)
            .join(agendado.prontuario(), QProntuario.prontuario)
            .where(QProntuario.prontuario.cidadaoId.eq(input.cidadaoId))
            .where(agendado.lotacaoAgendada().id.`in`(lotacoesIds))
            .where(agendado.horarioInicial.goe(Date(clock.millis())))
            .where(agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.id))
            .orderBy(agendado.horarioInicial.asc())
        // This where, added after orderBy, still joins the other conditions with AND.
        input.agendamentoIdDesconsiderar?.let { query.where(agendado.id.ne(it)) }
        return query.fetch().map {
            AgendamentoMesmoProfissionalDataFuturaDto(
                lotacaoId = it.get(agendado.lotacaoAgendada().id)!!,
                horario = it.get(agendado.horarioInicial)!!.toInstant(),
            )
        }
    }
}
