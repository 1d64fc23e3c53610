/*
 * Implements the integration interface of the same name. It selects the ids of the citizen's
 * appointments still in AGENDADO that start on or after the start of dataInicio, cancels them in
 * one call to AgendamentoCancelarById, stores one JustificativaAgenda per appointment, and returns
 * each id with what participanteQuery finds for it.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.JustificativaAgenda
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.AgendamentoFuturoDto
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCancelarById
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.papel.AtorPapel

import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

import java.time.Clock
import java.time.Instant
import java.time.LocalDate

/**
 * Cancels the citizen's scheduled appointments from [dataInicio] on (a death, say), records the
 * justification under the access that cancelled them, and gives them back so that their
 * professionals can be told.
 */
@Component
class AgendamentosFuturosCidadaoCancelar(
    private val dao: DAO,
    private val agendamentoCancelarById: AgendamentoCancelarById,
    private val participanteQuery: AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery,
    private val clock: Clock,
) : br.ufsc.bridge.pec.backend.integration.AgendamentosFuturosCidadaoCancelar {

    /**
     * Cancellation and justifications share one transaction, so a failure while persisting undoes
     * the cancellation as well.
     */
    @Transactional
    override fun execute(
        acessoId: Long,
        usuarioId: Long,
        cidadaoId: Long,
        dataInicio: LocalDate,
        justificativa: JustificativaCancelamentoOption,
    ): Set<AgendamentoFuturoDto> {
        // Already cancelled or attended appointments are skipped; an appointment at any hour of
        // dataInicio itself counts.
        val ids = dao.queryFactory().select(agendado.id).from(agendado)
            .where(
                agendado.prontuario().cidadaoId.eq(cidadaoId),
                agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.id),
                agendado.horarioInicial.goe(DateUtils.atStartOfDay(dataInicio)),
            )
            .fetch().toSet()
        // Nothing scheduled means no cancel call, no justifications and no participant lookups.
        if (ids.isEmpty()) return emptySet()
        agendamentoCancelarById.execute(ids)
        ids.forEach { id ->
            dao.persist(JustificativaAgenda().apply {
                // getReference links the appointment and the acting access by id without loading
                // them.
                agendamento = dao.getReference(Agendado::class.java, id)
                // The injected Clock sets the timestamp, so it can be fixed.
                dataJustificativa = Instant.now(clock)
                this.justificativa = justificativa.descricao
                justificativaCancelamentoOption = justificativa.name
                responsavel = dao.getReference(AtorPapel::class.java, acessoId)
            })
        }
        return ids.map { AgendamentoFuturoDto(it, participanteQuery.execute(it)) }.toSet()
    }
}
