/*
 * Finds which professionals already hold bookings of a citizen at exactly the start times being
 * proposed, outside the lotações being booked. One query joins each booking to its record, lotação
 * and professional. It matches start times by equality and skips cancelled and deleted bookings.
 * The rows are then grouped by start time, one DTO for each time.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.agenda.model.NomesProfissionaisAgendamentosConflitantesDto
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendamentoConflitanteInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import org.springframework.stereotype.Repository

@Repository
class NomesProfissionaisAgendamentosConflitantesQuery(private val dao: DAO) {

    /**
     * For each time asked about, the names of the other professionals (not those of the lotações asked about) with
     * whom the citizen already has a booking at that time; times without any are left out.
     */
    fun execute(input: AgendamentoConflitanteInput): List<NomesProfissionaisAgendamentosConflitantesDto> {
        val (lotacoesIds, horarios) = input.getListasSeparadasDeLotacaoEHorario()
        // Without times there is nothing to compare, and returning early keeps an empty IN list
        // out of the query.
        if (horarios.isEmpty()) return emptyList()
        val agendado = QAgendado.agendado
        val profissional = QProfissional.profissional
        val query = dao.queryFactory().select(agendado.horarioInicial, profissional.nomeCivil, profissional.nomeSocial)
            .from(agendado)
            .join(agendado.prontuario(), QProntuario.prontuario)
            .join(agendado.lotacaoAgendada(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), profissional)
            .where(QProntuario.prontuario.cidadaoId.eq(input.cidadaoId))
            .where(agendado.horarioInicial.`in`(horarios))
            .where(QLotacao.lotacao.id.notIn(lotacoesIds))
            .where(agendado.situacaoAgendamento().id.notIn(SituacaoAgendamentoEnum.CANCELADO.id, SituacaoAgendamentoEnum.EXCLUIDO.id))
        input.agendamentoIdDesconsiderar?.let { query.where(agendado.id.ne(it)) }

        // Each name is the social name when it is set, else the civil name. The set merges
        // duplicates; for example, two bookings with the same professional at 10:00 give one name.
        return query.fetch()
            .groupBy { it.get(agendado.horarioInicial)!!.toInstant() }
            .map { (horario, linhas) ->
                NomesProfissionaisAgendamentosConflitantesDto(
                    horario,
                    linhas.map { it.get(profissional.nomeSocial) ?: it.get(profissional.nomeCivil)!! }.toMutableSet(),
                )
            }
    }
}
