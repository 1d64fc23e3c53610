/*
 * Runs the scheduling operations of the agenda: it creates, edits and cancels reservations, single
 * consultations and shared consultations, changes an appointment's status, answers paged and slot
 * queries, and prints agendas and receipts. Write paths share one sequence: take a lock through
 * writerLocker, run the persisting command, audit, publish the affected lotação and day through
 * agendaPublisher, raise AgendamentoFormKey events, and start e-mails whose futures publish again
 * once they finish. An edit never updates a row in place. It cancels the old appointment, records
 * a justification, and creates a new one with a new id, so callers must use the returned id. The
 * class keeps no mutable state of its own; everything lives in the injected commands, queries and
 * DAO.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker
import br.ufsc.bridge.pec.backend.common.util.CidadaoUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.ad.command.AtencaoDomiciliarProximaVisitaByCidadaoIdUpdate
import br.ufsc.bridge.pec.backend.module.agenda.AgendamentoFormKey
import br.ufsc.bridge.pec.backend.module.agenda.auditor.AgendaAuditor
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAlterarSituacaoUpdate
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCancelarById
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoPrincipalIdByAgendamentoParticipanteIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoSave
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentosQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.HorarioInicialByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.HorariosAgendaQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.IsAgendaFechadaQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.LocalAtendimentoPagingQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.NomesProfissionaisAgendamentosConflitantesQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.PossuiAgendamentoMesmoProfissionalDataFuturaQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.RemoverVideochamadaAgendamentoCompartilhadoUpdate
import br.ufsc.bridge.pec.backend.module.agenda.command.VideochamadaUuidByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.VideochamadaUuidByAgendamentoParticipanteIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoMesmoProfissionalDataFuturaDto
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.EditarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.HorarioAgendaDto
import br.ufsc.bridge.pec.backend.module.agenda.model.NomesProfissionaisAgendamentosConflitantesDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ImpressaoAgendamentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ImpressaoComprovanteAgendamentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.CancelarAgendamentoInput
import br.ufsc.bridge.pec.backend.module.agendaonline.command.IsAgendaOnlineHabilitadaQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.command.MarcarAgendamentoAtualizacaoAgendaOnlineUpdate
import br.ufsc.bridge.pec.backend.module.agendaonline.command.UpdateAgendadoSemCnsDefinitivoCommand
import br.ufsc.bridge.pec.backend.module.agendaonline.command.UpdateCidadaoElegivelCommand
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultEnum
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendadosQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.AgendamentoConflitanteInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.HorariosAgendaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.model.LocalAtendimentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription.AtendimentoPublisher
import br.ufsc.bridge.pec.backend.module.justificativa.service.JustificativaService
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaOnlineQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtencaoDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.registrotardio.service.RegistroTardioService
import br.ufsc.bridge.pec.backend.module.videochamada.service.VideochamadaService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.report.exception.JasperReportException

import java.time.Clock
import java.time.Instant
import java.util.Date

import org.springframework.context.ApplicationEventPublisher
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Spring service that the GraphQL layer and other modules call. The injected clock supplies the
 * current instant for slot queries, and configuracao supplies the training flag used by
 * updateAgendado.
 */
@Service
class AgendaService(
    private val configuracao: Configuracao,
    private val updateCidadaoElegivelCommand: UpdateCidadaoElegivelCommand,
    private val updateAgendadoSemCnsDefinitivo: UpdateAgendadoSemCnsDefinitivoCommand,
    private val marcarAgendamentoAtualizacaoAgendaOnlineUpdate: MarcarAgendamentoAtualizacaoAgendaOnlineUpdate,
    private val agendamentoAlterarSituacaoUpdate: AgendamentoAlterarSituacaoUpdate,
    private val justificativaService: JustificativaService,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val horariosAgendaQuery: HorariosAgendaQuery,
    private val isAgendaFechadaQuery: IsAgendaFechadaQuery,
    private val agendamentosQuery: AgendamentosQuery,
    private val localAtendimentoPagingQuery: LocalAtendimentoPagingQuery,
    private val nomesProfissionaisAgendamentosConflitantesQuery: NomesProfissionaisAgendamentosConflitantesQuery,
    private val possuiAgendamentoMesmoProfissionalDataFuturaQuery: PossuiAgendamentoMesmoProfissionalDataFuturaQuery,
    private val horarioInicialByAgendadoIdQuery: HorarioInicialByAgendadoIdQuery,
    private val agendaAuditor: AgendaAuditor,
    private val dao: DAO,
    private val clock: Clock,
    private val agendaPublisher: AgendaPublisher,
    private val atendimentoPublisher: AtendimentoPublisher,
    private val eventPublisher: ApplicationEventPublisher,
    private val writerLocker: PessimisticWriteLocker,
    private val instrumentationService: InstrumentationService,
    private val agendamentoParticipanteIdByAgendamentoPrincipalIdQuery: AgendamentoParticipanteIdByAgendamentoPrincipalIdQuery,
    private val agendamentoPrincipalIdByAgendamentoParticipanteIdQuery: AgendamentoPrincipalIdByAgendamentoParticipanteIdQuery,
    private val removerVideochamadaAgendamentoCompartilhadoUpdate: RemoverVideochamadaAgendamentoCompartilhadoUpdate,
    private val videochamadaUuidByAgendadoIdQuery: VideochamadaUuidByAgendadoIdQuery,
    private val registroTardioService: RegistroTardioService,
    private val cidadaoByAgendadoIdQuery: CidadaoByAgendadoIdQuery,
    private val agendaImpressaoService: AgendaImpressaoService,
    private val videochamadaUuidByAgendamentoParticipanteIdQuery: VideochamadaUuidByAgendamentoParticipanteIdQuery,
    private val videochamadaService: VideochamadaService,
    private val agendaEmailService: AgendaEmailService,
    private val agendamentoSave: AgendamentoSave,
    private val agendamentoCancelarById: AgendamentoCancelarById,
    private val atencaoDomiciliarProximaVisitaByCidadaoIdUpdate: AtencaoDomiciliarProximaVisitaByCidadaoIdUpdate,
    private val lotacaoIsAtencaoDomiciliarQuery: LotacaoIsAtencaoDomiciliarQuery,
    private val lotacaoHasConfiguracaoAgendaOnlineQuery: LotacaoHasConfiguracaoAgendaOnlineQuery,
    private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
) {

    // Runs after a CADSUS synchronization of a citizen and touches appointments only when the
    // result is SUCESSO; every other result leaves them as they are.
    @Transactional
    fun processAlteracoesCadsus(cidadao: Cidadao, resultSincronizacao: SincronizacaoCadsusResultEnum) {
        if (SincronizacaoCadsusResultEnum.SUCESSO == resultSincronizacao) {
            // updateAgendado returns the appointment ids its command changed. The list is empty
            // when the citizen has no prontuário or online agenda is disabled.
            val agendadoIds = this.updateAgendado(cidadao)
            // toSet removes duplicate ids before they are marked for online-agenda update. An
            // empty set is still passed to the command.
            this.marcarAgendamentoAtualizacaoAgendaOnlineUpdate.execute(agendadoIds.toSet())
        }
    }

    // Same marking as in processAlteracoesCadsus, without the CADSUS check. Duplicate ids in the
    // list are collapsed by toSet.
    fun marcarAgendamentoAtualizacaoAgendaOnline(agendadoIds: List<Long>) {
        this.marcarAgendamentoAtualizacaoAgendaOnlineUpdate.execute(agendadoIds.toSet())
    }

    fun getAgendamentos(filter: AgendadosQueryInput): Page<Agendado> {
        return this.agendamentosQuery.execute(filter)
    }

    // Returns the free slots for one day. The requested lotação and the optional second lotação
    // are both checked for availability.
    fun getHorariosAgenda(input: HorariosAgendaQueryInput): List<HorarioAgendaDto> {
        // Builds a set with zero or one element. For example,
        // outraLotacaoIdVerificarDisponibilidade = 7 gives {7}, and null gives an empty set.
        val outrasLotacoesIdVerificarDisponibilidade = listOfNotNull(input.outraLotacaoIdVerificarDisponibilidade).toSet()
        // The closed-agenda check receives the optional lotação plus the requested one. With
        // lotacaoId 3 and the value 7 above, it receives {7, 3}. If the query reports the agenda
        // closed, no slots are returned at all.
        if (isAgendaFechadaQuery.execute(input.dia, outrasLotacoesIdVerificarDisponibilidade + input.lotacaoId)) {
            return emptyList()
        }
        // The slot query receives the current instant from the injected clock, so fixing the clock
        // fixes which slots count as past. The optional lotação is passed positionally after the
        // named arguments, in its parameter position.
        return this.horariosAgendaQuery.execute(
            date = input.dia,
            lotacaoId = input.lotacaoId,
            nowInstant = Instant.now(clock),
            isAtencaoDomiciliar = input.isAtencaoDomiciliar,
            outrasLotacoesIdVerificarDisponibilidade,
            agendamentosIdsDesconsiderar = input.agendamentosIdsDesconsiderar
        )
    }

    // Reads the appointment entity by id. The edit methods use it to capture the old lotação, date
    // and times before the row is cancelled.
    fun load(id: Long): Agendado {
        return this.dao.find(Agendado::class.java, id)
    }

    // Creates one or more reservation appointments in the given lotação and returns their ids.
    // editarAgendamentoReserva also calls it.
    @Transactional
    fun salvarAgendamentoReserva(input: CriarAgendamentoReservaInput, userPrincipal: UserPrincipal): Set<Long> {
        // The creation lock is keyed by lotação and by the calendar day of the start time. It is
        // taken before anything is written, so two concurrent creations for the same unit and day
        // run one after the other.
        this.writerLocker.useLockCreateAgendamento(
            unidadeSaudeId = input.lotacaoAgendada,
            date = DateUtils.asLocalDate(input.horarioInicial)
        )

        val isAtencaoDomiciliar = lotacaoIsAtencaoDomiciliarQuery.execute(input.lotacaoAgendada)
        // The save command returns a set of ids, so a single reservation input can produce several
        // appointments. Each of them is audited and, when applicable, announced below.
        val agendamentosIds = agendamentoSave.execute(input, userPrincipal.acesso.id, isAtencaoDomiciliar)

        agendamentosIds.forEach { agendamentoId ->
            this.agendaAuditor.auditCadastrarAgendamento(userPrincipal, agendamentoId)
        }

        // The agenda is published once for the lotação and day of the start time, whatever the
        // number of created ids.
        this.agendaPublisher.publish(lotacaoId = input.lotacaoAgendada, date = DateUtils.asLocalDate(input.horarioInicial))

        val isLotacaoAtivaAgendaOnline = lotacaoHasConfiguracaoAgendaOnlineQuery.execute(input.lotacaoAgendada)
        // AgendamentoFormKey events are raised only when the lotação has an online-agenda
        // configuration. Otherwise the reservation is saved without them.
        if (isLotacaoAtivaAgendaOnline) {
            agendamentosIds.forEach { agendamentoId ->
                this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoId))
            }
        }

        return agendamentosIds
    }

    // Edits a reservation by cancelling it and creating new ones. The returned ids are the new
    // appointments, never input.agendamentoId.
    @Transactional
    fun editarAgendamentoReserva(input: EditarAgendamentoReservaInput, userPrincipal: UserPrincipal): Set<Long> {
        // The old entity is loaded before the cancel so its lotação and original date are still
        // available for the new record and for publishing the old day.
        val agendamentoEditado = load(input.agendamentoId)
        val lotacaoAgendadaId = agendamentoEditado.lotacaoAgendada.id
        val dataNovoAgendamento = DateUtils.asLocalDate(input.horarioInicial)

        // The lock on the existing appointment is taken first, then the creation lock for the
        // lotação and the new day. The nested salvarAgendamentoReserva call takes the same
        // creation lock again.
        this.writerLocker.useLockUpdateAgendamento(input.agendamentoId)
        this.writerLocker.useLockCreateAgendamento(
            unidadeSaudeId = lotacaoAgendadaId,
            date = dataNovoAgendamento
        )

        // The old reservation is cancelled first and then the edit justification is recorded for
        // its id. The old id stays the reference for both the justification and the audit.
        this.agendamentoCancelarById.execute(input.agendamentoId)
        this.justificativaService.salvarJustificativaEdicaoAgendamento(input.agendamentoId, userPrincipal)

        // The new reservation always keeps the old lotação; the edit input cannot move it to
        // another unit. The nested call audits each creation, publishes the new day and raises the
        // online-agenda events.
        val novosIds = this.salvarAgendamentoReserva(
            CriarAgendamentoReservaInput(
                lotacaoAgendada = lotacaoAgendadaId,
                horarioInicial = input.horarioInicial,
                horarioFinal = input.horarioFinal,
                motivoReserva = input.motivoReserva,
                especificacaoMotivoReserva = input.especificacaoMotivoReserva,
                observacoes = input.observacoes,
            ),
            userPrincipal
        )

        // The edit audit points at the old, now cancelled id, not at the new ids.
        this.agendaAuditor.auditEditarAgendamento(userPrincipal, input.agendamentoId)

        // Example: a reservation moved from the 10th to the 12th publishes the 12th, then the
        // 10th. If the day is unchanged, only one publish is made here, in addition to the one in
        // the nested call.
        val dataAgendamentoEditado = DateUtils.asLocalDate(agendamentoEditado.data)
        this.agendaPublisher.publish(lotacaoId = lotacaoAgendadaId, date = dataNovoAgendamento)
        if (dataNovoAgendamento != dataAgendamentoEditado) {
            this.agendaPublisher.publish(lotacaoId = lotacaoAgendadaId, date = dataAgendamentoEditado)
        }

        return novosIds
    }

    // Creates one consultation under the creation lock for its lotação and day, returns its id,
    // and then starts the confirmation e-mail.
    @Transactional
    fun salvarAgendamentoConsulta(
        input: CriarAgendamentoConsultaInput,
        userPrincipal: UserPrincipal,
    ): Long {
        this.writerLocker.useLockCreateAgendamento(unidadeSaudeId = input.lotacao, date = DateUtils.asLocalDate(input.horario))
        val agendamentoId = this.salvarAgendamentoConsultaCommon(input, userPrincipal)
        return agendamentoId
            .also {
                // The e-mail is sent after the appointment is saved, and it is told whether the
                // citizen should receive a copy.
                val future = agendaEmailService.enviarEmailAgendamentoConsultaCriado(
                    agendamentoId = it,
                    cidadaoId = input.cidadao,
                    userPrincipal = userPrincipal,
                    enviarEmailCidadao = input.enviarEmailCidadao
                )
                // thenAccept publishes the same lotação and day again once the e-mail future
                // completes normally. An e-mail that ends with an exception skips this extra
                // publish; the publish done in salvarAgendamentoConsultaCommon has already
                // happened.
                future.thenAccept {
                    this.agendaPublisher.publish(input.lotacao, DateUtils.asLocalDate(input.horario))
                }
            }
    }

    // Creates up to three consultations from the final step of a visit, one walk-in and two
    // planned ones. It returns their ids in the order walk-in, prenatal, dental.
    fun salvarAgendamentoConsulta(
        input: AgendamentoConsultasAtendimentoInput,
        userPrincipal: UserPrincipal,
        cidadaoId: Long,
        mustSaveHorarioFinal: Boolean = false
    ): List<Long> {
        // Positional destructuring takes the first three components of the input in declaration
        // order. Reordering that class's properties would silently swap these values.
        val (
            avulsa,
            planejadas,
            enviarComprovantesParaCidadao
        ) = input

        // The planned inputs use safe calls, so a null planejadas passes null for both planned
        // entries. The filterNotNull below shows that the factory can yield null, and those
        // entries are dropped without creating an appointment.
        val inputs = listOf(
            CriarAgendamentoConsultaInput.fromFinalizacaoAtendimentoInput(
                input = avulsa,
                cidadaoId = cidadaoId,
                type = TipoConsultaAgendamento.AVULSO,
                enviarEmailCidadao = enviarComprovantesParaCidadao,
                mustSaveHorarioFinal = mustSaveHorarioFinal,
            ),
            CriarAgendamentoConsultaInput.fromFinalizacaoAtendimentoInput(
                input = planejadas?.preNatal,
                cidadaoId = cidadaoId,
                type = TipoConsultaAgendamento.PLANEJADO_PRE_NATAL,
                enviarEmailCidadao = enviarComprovantesParaCidadao,
                mustSaveHorarioFinal = mustSaveHorarioFinal,
            ),
            CriarAgendamentoConsultaInput.fromFinalizacaoAtendimentoInput(
                input = planejadas?.odontologica,
                cidadaoId = cidadaoId,
                type = TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA,
                enviarEmailCidadao = enviarComprovantesParaCidadao,
                mustSaveHorarioFinal = mustSaveHorarioFinal,
            )
        )

        // Each remaining input goes through the single-consultation overload. Each one therefore
        // takes its own creation lock, sends its own e-mail and triggers its own publish.
        return inputs
            .filterNotNull()
            .map { input -> this.salvarAgendamentoConsulta(input, userPrincipal) }
    }

    // Edits a consultation by cancelling it and creating a new one with the same lotação and
    // citizen. It returns the new appointment id.
    @Transactional
    fun editarAgendamentoConsulta(
        input: EditarAgendamentoConsultaInput,
        userPrincipal: UserPrincipal,
    ): Long {
        val agendamentoEditado = load(input.agendamentoId)
        val lotacaoId = agendamentoEditado.lotacaoAgendada.id
        // The citizen comes from the old appointment's prontuário, so an edit can never move the
        // consultation to another citizen.
        val cidadaoId = agendamentoEditado.prontuario.cidadaoId
        val dataNovoAgendamento = DateUtils.asLocalDate(input.horario)

        // The lock on the existing appointment is taken before the creation lock for the new day,
        // matching the order used by the other edit methods.
        this.writerLocker.useLockUpdateAgendamento(input.agendamentoId)
        this.writerLocker.useLockCreateAgendamento(lotacaoId, dataNovoAgendamento)

        // Here the justification is recorded before the cancel; both refer to the old id.
        this.justificativaService.salvarJustificativaEdicaoAgendamento(input.agendamentoId, userPrincipal)
        this.agendamentoCancelarById.execute(input.agendamentoId)

        // Only the listed fields are copied from the edit input. Any other constructor parameters,
        // such as the consultation type, take the constructor's defaults.
        val novoAgendamentoInput = CriarAgendamentoConsultaInput(
            lotacao = lotacaoId,
            cidadao = cidadaoId,
            horario = input.horario,
            isForaUbs = input.isForaUbs,
            localAtendimento = input.localAtendimento,
            observacoes = input.observacoes,
            horarioFinal = input.horarioFinal,
        )
        // The shared save path also publishes the new day and raises the AgendamentoFormKey event
        // for the new id.
        val novoAgendamentoId = this.salvarAgendamentoConsultaCommon(novoAgendamentoInput, userPrincipal)
        this.agendaAuditor.auditEditarAgendamento(userPrincipal, input.agendamentoId)

        val dataAgendamentoEditado = DateUtils.asLocalDate(agendamentoEditado.data)
        // The old day is published only when the edit moved the consultation to another date; the
        // new day is covered by the save path.
        if (dataNovoAgendamento != dataAgendamentoEditado) {
            this.agendaPublisher.publish(lotacaoId = lotacaoId, date = dataAgendamentoEditado)
        }

        // The old start and end times are captured for the e-mail so it can show both the old and
        // the new schedule. horarioFinal may be absent, so it is converted with a safe call.
        val horarioInicialAgendamentoEditado = agendamentoEditado.horarioInicial.toInstant()
        val horarioFinalAgendamentoEditado = agendamentoEditado.horarioFinal?.toInstant()
        val future = agendaEmailService.enviarEmailAgendamentoConsultaEditado(
            novoAgendamentoId = novoAgendamentoId,
            horarioInicialEditado = horarioInicialAgendamentoEditado,
            horarioFinalEditado = horarioFinalAgendamentoEditado,
            cidadaoId = cidadaoId,
            novoHorarioInicial = input.horario,
            novoHorarioFinal = input.horarioFinal,
            enviarEmailCidadao = input.enviarEmailCidadao,
            userPrincipal = userPrincipal,
        )
        // The new day is published again after the e-mail future completes normally, as in the
        // creation path.
        future.thenAccept {
            this.agendaPublisher.publish(lotacaoId = lotacaoId, date = dataNovoAgendamento)
        }

        return novoAgendamentoId
    }

    // Creation steps shared by the new and edit paths, in order: save, home-care follow-up,
    // out-of-unit record, audit, publish, instrumentation, event. It takes no lock, so callers
    // must hold the creation lock first.
    private fun salvarAgendamentoConsultaCommon(
        input: CriarAgendamentoConsultaInput,
        userPrincipal: UserPrincipal,
    ): Long {
        // The home-care flag is read from the lotação and passed to the save command. The same
        // flag then decides whether the citizen's next home visit is updated.
        val isAtencaoDomiciliar = lotacaoIsAtencaoDomiciliarQuery.execute(input.lotacao)
        val agendamentoId = this.agendamentoSave.execute(
            input = input,
            userId = userPrincipal.acesso.id,
            isAtencaoDomiciliar
        )

        if (isAtencaoDomiciliar) {
            atencaoDomiciliarProximaVisitaByCidadaoIdUpdate.execute(input.cidadao)
        }

        // For a consultation outside the unit, a late registration is created right away for the
        // new appointment. It is then published to the atendimento subscribers of that
        // registration's unidade de saúde.
        input.isForaUbs.isTrue {
            val atendimento = registroTardioService.salvarRegistroTardioAgendamentoForaUbs(agendamentoId, userPrincipal)
            atendimentoPublisher.publish(atendimento.unidadeSaude.id, atendimento.registroTardio)
        }
        this.agendaAuditor.auditCadastrarAgendamento(userPrincipal, agendamentoId)
        agendaPublisher.publish(input.lotacao, DateUtils.asLocalDate(input.horario))
        // Only consultations with a planned type can be counted. Inputs without a type skip the
        // measurement.
        logSaveAgendamentoConsultaPlanejada(input.tipoConsultaAgendamento)
        this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoId))
        return agendamentoId
    }

    // Creates a shared consultation between a host lotação and a participant lotação on the same
    // day. It returns the host appointment id.
    @Transactional
    fun salvarAgendamentoConsultaCompartilhada(input: CriarAgendamentoConsultaCompartilhadaInput, userPrincipal: UserPrincipal): Long {
        // Both lotações get a creation lock for the start day, host first and then participant,
        // because the command writes one appointment in each agenda.
        this.writerLocker.useLockCreateAgendamento(
            unidadeSaudeId = input.lotacaoId,
            date = DateUtils.asLocalDate(input.horarioInicial)
        )
        this.writerLocker.useLockCreateAgendamento(
            unidadeSaudeId = input.lotacaoParticipanteId,
            date = DateUtils.asLocalDate(input.horarioInicial)
        )

        val result = this.salvarAgendamentoConsultaCompartilhadaCommon(input, userPrincipal)
        // The save result is destructured by component order into the host id and then the
        // participant id.
        val (
            agendamentoAnfitriaoId,
            agendamentoParticipanteId
        ) = result
        // Both agendas are published for the start day, and an AgendamentoFormKey event is raised
        // for each of the two new ids.
        this.agendaPublisher.publish(input.lotacaoId, DateUtils.asLocalDate(input.horarioInicial))
        this.agendaPublisher.publish(input.lotacaoParticipanteId, DateUtils.asLocalDate(input.horarioInicial))
        this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoAnfitriaoId))
        this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoParticipanteId))

        return agendamentoAnfitriaoId
            .also {
                // A single e-mail call covers the host, the participant lotação and, optionally,
                // the citizen. Its completion republishes only the host lotação.
                val future = agendaEmailService.enviarEmailAgendamentoCompartilhadoCriado(
                    agendamentoPrincipalId = agendamentoAnfitriaoId,
                    lotacaoAnfitriaId = input.lotacaoId,
                    cidadaoId = input.cidadao,
                    lotacaoParticipanteId = input.lotacaoParticipanteId,
                    userPrincipal = userPrincipal,
                    enviarEmailCidadao = input.enviarEmailCidadao
                )
                future.thenAccept {
                    this.agendaPublisher.publish(input.lotacaoId, DateUtils.asLocalDate(input.horarioInicial))
                }
            }
    }

    // Edits a shared consultation given the host appointment id. Both old appointments are
    // cancelled and a new pair is created.
    @Transactional
    fun editarAgendamentoConsultaCompartilhada(input: EditarAgendamentoConsultaCompartilhadaInput, userPrincipal: UserPrincipal): Long {
        val agendamentoEditado = load(input.agendamentoId)
        // The !! throws NullPointerException when no participant is linked to input.agendamentoId.
        // The id must therefore be a host appointment that has a participant.
        val agendamentoParticipanteEditadoId = this.agendamentoParticipanteIdByAgendamentoPrincipalIdQuery.execute(input.agendamentoId)!!
        val lotacaoId = agendamentoEditado.lotacaoAgendada.id
        // The participant lotação is read from the old participant appointment, so the new pair
        // keeps both original lotações.
        val lotacaoParticipanteId = this.lotacaoIdByAgendadoIdQuery.execute(agendamentoParticipanteEditadoId)
        val cidadao = this.cidadaoByAgendadoIdQuery.execute(agendamentoEditado.id)
        // The citizen may be absent, in which case the new pair is created with a null citizen id.
        val cidadaoId = cidadao?.id
        val dataNovoAgendamento = DateUtils.asLocalDate(input.horarioInicial)
        // The set holds the host and participant ids. It drives the locks, the justifications and
        // the cancellation together.
        val cancelarIds = setOfNotNull(input.agendamentoId, agendamentoParticipanteEditadoId)
        // The old videochamada uuid is read before the link is removed below, so the e-mail can
        // compare the old and new calls.
        val videochamadaEditadaUuid = videochamadaUuidByAgendadoIdQuery.execute(input.agendamentoId)

        // Update locks on both old appointments come first, then creation locks on the new day for
        // the host and participant lotações.
        cancelarIds.forEach(this.writerLocker::useLockUpdateAgendamento)
        this.writerLocker.useLockCreateAgendamento(lotacaoId, dataNovoAgendamento)
        this.writerLocker.useLockCreateAgendamento(lotacaoParticipanteId, dataNovoAgendamento)

        // The videochamada link of the old shared appointment is removed, then justifications are
        // recorded for both ids, and finally both are cancelled.
        this.removerVideochamadaAgendamentoCompartilhadoUpdate.execute(input.agendamentoId)
        this.justificativaService.salvarJustificativaEdicaoAgendamento(cancelarIds, userPrincipal)
        this.agendamentoCancelarById.execute(cancelarIds)

        // The new pair gets the old lotações and citizen and the edited times, notes and
        // videochamada uuid. Any parameter not listed takes its default.
        val novoAgendamentoInput = CriarAgendamentoConsultaCompartilhadaInput(
            lotacaoId = lotacaoId,
            horarioInicial = input.horarioInicial,
            horarioFinal = input.horarioFinal,
            lotacaoParticipanteId = lotacaoParticipanteId,
            observacoes = input.observacoes,
            cidadao = cidadaoId,
            videochamadaUuid = input.videochamadaUuid,
        )
        val result = this.salvarAgendamentoConsultaCompartilhadaCommon(novoAgendamentoInput, userPrincipal)
        val (
            agendamentoAnfitriaoId,
            agendamentoParticipanteId
        ) = result
        // The edit audit refers to the old host id. The creation audit for the new host id is made
        // inside salvarAgendamentoConsultaCompartilhadaCommon.
        this.agendaAuditor.auditEditarAgendamento(userPrincipal, input.agendamentoId)

        // The old day comes from the old start time. Both lotações are published for the new day,
        // and also for the old day when it differs, which makes up to four publishes.
        val dataAgendamentoEditado = DateUtils.asLocalDate(agendamentoEditado.horarioInicial)
        this.agendaPublisher.publish(lotacaoId, dataNovoAgendamento)
        this.agendaPublisher.publish(lotacaoParticipanteId, dataNovoAgendamento)
        if (dataNovoAgendamento != dataAgendamentoEditado) {
            this.agendaPublisher.publish(lotacaoId, dataAgendamentoEditado)
            this.agendaPublisher.publish(lotacaoParticipanteId, dataAgendamentoEditado)
        }

        // Events are raised for the new host and participant ids, not for the cancelled ones.
        this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoAnfitriaoId))
        this.eventPublisher.publishEvent(AgendamentoFormKey(publicKey = agendamentoParticipanteId))

        val horarioInicialAgendamentoEditado = agendamentoEditado.horarioInicial.toInstant()
        val horarioFinalAgendamentoEditado = agendamentoEditado.horarioFinal?.toInstant()
        // The e-mail receives the old and new times and the old and new videochamada uuids, so it
        // can describe what changed.
        val future = agendaEmailService.enviarEmailAgendamentoCompartilhadoEditado(
            agendamentoPrincipalId = agendamentoAnfitriaoId,
            lotacaoAnfitriaId = lotacaoId,
            lotacaoParticipanteId = lotacaoParticipanteId,
            horarioInicialEditado = horarioInicialAgendamentoEditado,
            horarioFinalEditado = horarioFinalAgendamentoEditado,
            novoHorarioInicial = input.horarioInicial,
            novoHorarioFinal = input.horarioFinal,
            videochamadaEditadaUuid = videochamadaEditadaUuid,
            novaVideochamadaUuid = input.videochamadaUuid,
            cidadaoId = cidadaoId,
            enviarEmailCidadao = input.enviarEmailCidadao,
            userPrincipal = userPrincipal,
        )
        future.thenAccept {
            this.agendaPublisher.publish(lotacaoId = lotacaoId, date = dataNovoAgendamento)
        }
        // The new host id is returned; the old ids are cancelled.
        return agendamentoAnfitriaoId
    }

    // Saves host and participant in a single command call and audits the creation under the host
    // id only. Locking, publishing and events are left to the callers.
    private fun salvarAgendamentoConsultaCompartilhadaCommon(
        input: CriarAgendamentoConsultaCompartilhadaInput,
        userPrincipal: UserPrincipal,
    ): AgendamentoSave.CriarAgendamentoConsultaCompartilhadaResult {
        val result = this.agendamentoSave.execute(input, userPrincipal.acesso.id)
        this.agendaAuditor.auditCadastrarAgendamentoConsultaCompartilhada(userPrincipal, result.agendamentoAnfitriaoId)
        return result
    }

    // input.id may be a plain appointment, a host or a participant. Cancelling a host also cancels
    // its participant; cancelling a participant leaves the host active.
    @Transactional
    fun cancelarAgendamento(input: CancelarAgendamentoInput, userPrincipal: UserPrincipal): Boolean {
        // At most one of these lookups is expected to return an id. A host yields a participant
        // id, and a participant yields a host id.
        val idAgendParticipante = this.agendamentoParticipanteIdByAgendamentoPrincipalIdQuery.execute(input.id)
        val idAgendPrincipal = this.agendamentoPrincipalIdByAgendamentoParticipanteIdQuery.execute(input.id)
        // Example: host 10 with participant 11 gives {10, 11}. Participant 11 alone gives {11},
        // because the host id is not added.
        val cancelarIds = setOfNotNull(input.id, idAgendParticipante)

        // Update locks are taken on every id to cancel before anything is changed.
        cancelarIds.forEach(this.writerLocker::useLockUpdateAgendamento)

        this.agendamentoCancelarById.execute(cancelarIds)

        // The justification is recorded for each cancelled id, using the same input for all of
        // them.
        this.justificativaService.salvarJustificativasCancelamentoAgendamento(input, cancelarIds, userPrincipal)

        // The consultation counts as shared if input.id has a participant or a host.
        val isAgendamentoCompartilhado = (idAgendParticipante ?: idAgendPrincipal) != null
        if (isAgendamentoCompartilhado) {
            // The host cancels (a participant exists); otherwise the participant declined the invitation
            idAgendParticipante
                .notNull { id ->
                    videochamadaUuidByAgendamentoParticipanteIdQuery.execute(id).notNull(videochamadaService::notificarCancelada)
                    this.agendaAuditor.auditCancelarAgendamentoConsultaCompartilhada(userPrincipal, input.id)
                }
                ?: this.agendaAuditor.auditRecusarAgendamentoConsultaCompartilhada(userPrincipal, input.id)
        } else {
            // A plain appointment gets the ordinary cancellation audit.
            this.agendaAuditor.auditCancelarAgendamento(userPrincipal, input.id)
        }

        // The start time is read after the cancel and is used for every cancelled id, because host
        // and participant share the same start.
        val horarioAgendamento = this.horarioInicialByAgendadoIdQuery.execute(input.id)
        // Each cancelled id publishes its own lotação, so a host cancellation refreshes both
        // agendas.
        cancelarIds.forEach { id -> publishAgendamentoUpdate(id, horarioAgendamento) }

        // The cancellation e-mail receives the participant id, which is null unless a host was
        // cancelled. Nothing is chained on this call.
        agendaEmailService.enviarEmailAgendamentoCancelado(
            agendamentoId = input.id,
            agendParticipanteId = idAgendParticipante,
            userPrincipal = userPrincipal,
            enviarParaCidadao = input.enviarEmailCidadao
        )
        // Always returns true when it completes; failures reach the caller as exceptions.
        return true
    }

    // Marks the citizen as absent under the appointment's update lock, then publishes its agenda.
    // The return value is always true.
    @Transactional
    fun informarFaltaCidadao(agendamentoId: Long): Boolean {
        this.writerLocker.useLockUpdateAgendamento(agendamentoId)

        this.agendamentoAlterarSituacaoUpdate.execute(
            agendadoId = agendamentoId,
            situacao = SituacaoAgendamentoEnum.NAO_COMPARECEU
        )

        // No start time is passed, so the publisher receives the date produced from the default
        // null.
        publishAgendamentoUpdate(agendamentoId)
        return true
    }

    // Reverts the status to AGENDADO, the same target as removerListaAtendimento, so either undo
    // lands in the same state.
    @Transactional
    fun removerFaltaCidadao(agendamentoId: Long): Boolean {
        this.writerLocker.useLockUpdateAgendamento(agendamentoId)

        this.agendamentoAlterarSituacaoUpdate.execute(
            agendadoId = agendamentoId,
            situacao = SituacaoAgendamentoEnum.AGENDADO
        )

        publishAgendamentoUpdate(agendamentoId)
        return true
    }

    // Marks the citizen as present in the unit, with the same lock-update-publish sequence as the
    // absence methods.
    @Transactional
    fun inserirListaAtendimento(agendamentoId: Long): Boolean {
        this.writerLocker.useLockUpdateAgendamento(agendamentoId)

        this.agendamentoAlterarSituacaoUpdate.execute(
            agendadoId = agendamentoId,
            situacao = SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE
        )

        publishAgendamentoUpdate(agendamentoId)
        return true
    }

    // Removes the citizen from the waiting list by returning the status to AGENDADO.
    @Transactional
    fun removerListaAtendimento(agendamentoId: Long): Boolean {
        this.writerLocker.useLockUpdateAgendamento(agendamentoId)

        this.agendamentoAlterarSituacaoUpdate.execute(
            agendadoId = agendamentoId,
            situacao = SituacaoAgendamentoEnum.AGENDADO
        )

        publishAgendamentoUpdate(agendamentoId)
        return true
    }

    // Paged query of service locations, delegated unchanged.
    fun getLocalAtendimentoPage(input: LocalAtendimentoQueryInput): Page<CdsLocalAtendimento> {
        return localAtendimentoPagingQuery.execute(input)
    }

    // Returns the professionals whose appointments conflict with the input; the query does all the
    // work.
    fun getNomesProfissionaisAgendamentoConflitante(input: AgendamentoConflitanteInput): List<NomesProfissionaisAgendamentosConflitantesDto> {
        return nomesProfissionaisAgendamentosConflitantesQuery.execute(input)
    }

    // Despite the "possui" prefix, this returns a list of matching future appointments rather than
    // a Boolean.
    fun possuiAgendamentoMesmoProfissionalDataFutura(
        input: AgendamentoConflitanteInput
    ): List<AgendamentoMesmoProfissionalDataFuturaDto> {
        return possuiAgendamentoMesmoProfissionalDataFuturaQuery.execute(input)
    }

    // Refreshes the online-agenda eligibility of a citizen's appointments and returns the ids the
    // command changed.
    fun updateAgendado(cidadao: Cidadao): List<Long> {
        val treinamento = configuracao[Configuracao.treinamento]
        // The prontuário check uses a count query and only tests whether the count is greater than
        // zero.
        val cidadaoHasProntuario = dao.queryFactory()
            .from(QProntuario.prontuario)
            .where(QProntuario.prontuario.cidadaoId.eq(cidadao.id))
            .fetchCount() > 0L

        // Both a prontuário and an enabled online agenda are required. When either is missing, the
        // elvis returns an empty list.
        return (cidadaoHasProntuario && isAgendaOnlineHabilitadaQuery.execute())
            .isTrue {
                val cns = cidadao.cns
                // The !! throws NullPointerException if the training setting is missing. A
                // definitive CNS sends the citizen to the eligibility command, and any other CNS
                // goes to the command for appointments without a definitive CNS.
                if (CidadaoUtils.isCnsDefinitivo(cns, treinamento!!)) {
                    this.updateCidadaoElegivelCommand.execute(cidadao.id)
                } else {
                    this.updateAgendadoSemCnsDefinitivo.execute(cidadao.id)
                }
            } ?: emptyList()
    }

    // Prints the agenda of a lotação. The audit in also runs only after the report is produced, so
    // a JasperReportException skips it.
    @Throws(JasperReportException::class)
    fun gerarImpressao(input: ImpressaoAgendamentoInput, userPrincipal: UserPrincipal): ByteArray {
        return this.agendaImpressaoService.gerarImpressaoAgendaLotacao(input, userPrincipal)
            .also { this.agendaAuditor.auditImpressaoAgenda(userPrincipal, input.lotacaoId) }
    }

    // Prints the receipt for the given appointments and then audits them as a group. The audit is
    // skipped if generation throws.
    fun gerarImpressaoComprovanteAgendamento(input: ImpressaoComprovanteAgendamentoInput, userPrincipal: UserPrincipal): ByteArray {
        return this.agendaImpressaoService.gerarImpressaoComprovanteAgendamento(input, userPrincipal)
            .also { this.agendaAuditor.auditImpressaoComprovanteAgendamento(userPrincipal, input.agendamentosIds) }
    }

    // Publishes the agenda of the appointment's current lotação. The date comes from
    // horarioAgendamento, which defaults to null when the caller has no start time.
    private fun publishAgendamentoUpdate(agendamentoId: Long, horarioAgendamento: Date? = null) {
        val lotacaoAgendadaId = lotacaoIdByAgendadoIdQuery.execute(agendamentoId)
        agendaPublisher.publish(lotacaoAgendadaId, DateUtils.asLocalDate(horarioAgendamento))
    }

    // Counts a saved consultation only when a type is given and that type's logWhenSaved flag is
    // true. The counter text includes the type's descricao.
    private fun logSaveAgendamentoConsultaPlanejada(tipoAgendamentoConsultaPlanejadaEnum: TipoConsultaAgendamento?) {
        tipoAgendamentoConsultaPlanejadaEnum.notNull {
            it.logWhenSaved.isTrue {
                instrumentationService.executeCountMeasuring(
                     "Agendamentos: Registro do agendamento da consulta planejada do tipo ${it.descricao}"
                )
            }
        }
    }
}
