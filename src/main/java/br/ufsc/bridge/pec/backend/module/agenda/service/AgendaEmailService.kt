/*
 * Sends appointment notification e-mails to citizens and professionals when an appointment is
 * created, edited, cancelled or refused, but only while the SMTP configuration reports itself
 * active. Each public method picks the recipients and a status, and a private builder loads the
 * appointment data and formats its dates, times, names and icons into an HTML e-mail input. One of
 * the two enviar overloads then renders the HTML, builds the subject and starts the asynchronous
 * send. The returned futures are chained to publish a success or error event for the acting user's
 * access id and, for citizen notices, to record that the citizen was e-mailed. The
 * shared-appointment methods gather several sends into one list and join them with allOf. The
 * HORARIO_FINAL_AGENDAMENTO flag decides whether end times are compared and shown.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.async.AsyncProcessingPublisher
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingNameEnum
import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils.titleCase
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.mail.command.EnviarEmailCommand
import br.ufsc.bridge.pec.backend.mail.model.EmailImage
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCompartilhadoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoCompartilhadoCreateHtmlEmail
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoConsultaCreateHtmlEmail
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoEmailDtoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.DuracaoAgendamentoByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoCompartilhadoHtmlEmailInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaHtmlEmailInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoEmailStatusEnum
import br.ufsc.bridge.pec.backend.module.agenda.util.AgendaUtil.Companion.formatEquipe
import br.ufsc.bridge.pec.backend.module.agenda.util.AgendaUtil.Companion.formatNomeCbo
import br.ufsc.bridge.pec.backend.module.cbo.command.NomeCboByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoEmailByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.command.ConfiguracaoServidorSMTPAtivo
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.NomeMunicipioByUnidadeSaudeIdQuery
import br.ufsc.bridge.pec.backend.module.profissional.command.EmailProfissionalByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.module.videochamada.util.VideochamadaUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Service

/**
 * Spring service that holds only injected collaborators and no per-call state. Every send it
 * starts is returned as a CompletableFuture, so callers can wait for it or ignore it.
 */
@Service
class AgendaEmailService(
    private val enviarEmailCommand: EnviarEmailCommand,
    private val smtp: ConfiguracaoServidorSMTPAtivo,
    private val agendamentoConsultaCreateHtmlEmail: AgendamentoConsultaCreateHtmlEmail,
    private val agendamentoCompartilhadoCreateHtmlEmail: AgendamentoCompartilhadoCreateHtmlEmail,
    private val cidadaoEmailByCidadaoIdQuery: CidadaoEmailByCidadaoIdQuery,
    private val agendamentoEmailDtoByAgendadoIdQuery: AgendamentoEmailDtoByAgendadoIdQuery,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val agendamentoCompartilhadoByAgendadoIdQuery: AgendamentoCompartilhadoByAgendadoIdQuery,
    private val cidadaoByAgendadoIdQuery: CidadaoByAgendadoIdQuery,
    private val nomeMunicipioByUnidadeSaudeIdQuery: NomeMunicipioByUnidadeSaudeIdQuery,
    private val emailProfissionalByAtorPapelIdQuery: EmailProfissionalByAtorPapelIdQuery,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val nomeCboByLotacaoIdQuery: NomeCboByLotacaoIdQuery,
    private val agendaEmailEnviadoService: AgendaEmailEnviadoService,
    private val videochamadaUtils: VideochamadaUtils,
    private val asyncProcessingPublisher: AsyncProcessingPublisher,
    private val clock: Clock,
    private val flags: Flags
) {

    /**
     * Sends the citizen a confirmation for a newly created consultation. When SMTP is inactive,
     * the caller opted out, or the citizen has no e-mail on record, it returns an already
     * completed future and sends nothing.
     */
    fun enviarEmailAgendamentoConsultaCriado(
        agendamentoId: Long,
        cidadaoId: Long,
        userPrincipal: UserPrincipal,
        enviarEmailCidadao: Boolean
    ): CompletableFuture<Void> {
        if (smtp.isAtivo() && enviarEmailCidadao) {
            // A missing citizen e-mail ends the method here with a completed future, so no status
            // event is published and the sent flag is not set.
            val emailCidadao = cidadaoEmailByCidadaoIdQuery.execute(cidadaoId) ?: return CompletableFuture.completedFuture(null)

            val emailInput = createAgendamentoConsultaHtmlEmailInput(
                agendamentoId,
                status = AgendamentoEmailStatusEnum.CRIADO,
                userPrincipal = userPrincipal
            )
            // whenComplete passes the send's outcome through, so thenAccept runs, and the
            // appointment is marked as e-mailed, only when the send succeeded. A failure still
            // publishes the error event and then completes the returned future exceptionally.
            return enviar(emailInput, emailCidadao)
                .thenPublishEnvioEmailCriacaoParaCidadao(userPrincipal.acesso.id)
                .thenSetEnviouEmailCidadaoTrue(agendamentoId)
        }
        return CompletableFuture.completedFuture(null)
    }

    /**
     * Notifies the citizen after an appointment was rescheduled. The "Editado" parameters hold the
     * previous times, and novoAgendamentoId points to the stored appointment that now carries the
     * new times.
     */
    fun enviarEmailAgendamentoConsultaEditado(
        novoAgendamentoId: Long,
        horarioInicialEditado: Instant,
        horarioFinalEditado: Instant? = null,
        cidadaoId: Long?,
        novoHorarioInicial: Instant,
        novoHorarioFinal: Instant? = null,
        enviarEmailCidadao: Boolean,
        userPrincipal: UserPrincipal
    ): CompletableFuture<Void> {
        val dataHoraInicialAlterada = horarioInicialEditado != novoHorarioInicial
        // With the flag off, end-time changes are ignored. A changed end with the same start then
        // counts as no change.
        val dataHoraFinalAlterada = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO) && horarioFinalEditado != novoHorarioFinal
        val deveEnviarEmail = smtp.isAtivo() && enviarEmailCidadao

        // A null cidadaoId means the appointment has no citizen, so there is nobody to notify.
        if (deveEnviarEmail && cidadaoId != null) {
            val emailCidadao = cidadaoEmailByCidadaoIdQuery.execute(cidadaoId) ?: return CompletableFuture.completedFuture(null)

            // Only the previous values that really changed are passed on, because isTrue yields
            // null for false. For example, a start moved from 09:00 to 10:00 with the end
            // unchanged passes 09:00 as the previous start and null as the previous end.
            val emailInput = if (dataHoraInicialAlterada || dataHoraFinalAlterada) {
                createAgendamentoConsultaHtmlEmailInput(
                    agendamentoId = novoAgendamentoId,
                    horarioInicialEditado = dataHoraInicialAlterada.isTrue { horarioInicialEditado },
                    horarioFinalEditado = dataHoraFinalAlterada.isTrue { horarioFinalEditado },
                    status = AgendamentoEmailStatusEnum.ATUALIZADO,
                    userPrincipal = userPrincipal
                )
            } else {
                // When neither time changed, the citizen still receives a plain confirmation with
                // status CRIADO rather than an update notice.
                createAgendamentoConsultaHtmlEmailInput(
                    agendamentoId = novoAgendamentoId,
                    status = AgendamentoEmailStatusEnum.CRIADO,
                    userPrincipal = userPrincipal
                )
            }
            return enviar(emailInput, emailCidadao)
                .thenPublishEnvioEmailCriacaoParaCidadao(userPrincipal.acesso.id)
                .thenSetEnviouEmailCidadaoTrue(novoAgendamentoId)
        }
        return CompletableFuture.completedFuture(null)
    }

    /**
     * Creates the notices for a new appointment between professionals. The invited professional is
     * e-mailed when SMTP is active, and the citizen confirmation is delegated to the consultation
     * method, which applies its own SMTP and opt-in checks.
     */
    fun enviarEmailAgendamentoCompartilhadoCriado(
        agendamentoPrincipalId: Long,
        lotacaoAnfitriaId: Long,
        cidadaoId: Long?,
        lotacaoParticipanteId: Long,
        userPrincipal: UserPrincipal,
        enviarEmailCidadao: Boolean
    ): CompletableFuture<Void> {
        // Collects every started send so the result completes only after all of them finish. With
        // no sends the list is empty and allOf completes immediately.
        val tasks = mutableListOf<CompletableFuture<Void>>()

        smtp.isAtivo().isTrue {
            // The invited professional's address is looked up by the participant lotação id. When
            // it is null, no professional notice is sent.
            val emailProfissionalParticipante = emailProfissionalByAtorPapelIdQuery.execute(lotacaoParticipanteId)
            emailProfissionalParticipante.notNull { emailProfParticipante ->
                val emailInput = createAgendamentoCompartilhadoHtmlEmailInput(
                    agendamentoId = agendamentoPrincipalId,
                    lotacaoAnfitriaId = lotacaoAnfitriaId,
                    status = AgendamentoEmailStatusEnum.CRIADO,
                    userPrincipal = userPrincipal
                )
                // The invited professional's send publishes its own status event but does not
                // touch the citizen-sent flag.
                tasks.add(enviar(emailInput, emailProfParticipante)
                    .thenPublishEnvioEmailCriacaoParaProfissionalConvidado(userPrincipal.acesso.id)
                )
            }
        }
        // The citizen notice runs even when SMTP is inactive. This stays harmless because
        // enviarEmailAgendamentoConsultaCriado checks SMTP again.
        cidadaoId.notNull {
            tasks.add(enviarEmailAgendamentoConsultaCriado(agendamentoPrincipalId, it, userPrincipal, enviarEmailCidadao))
        }
        return CompletableFuture.allOf(*tasks.toTypedArray())
    }

    /**
     * Handles an edit to an appointment between professionals. The invited professional is
     * notified only when the date, time or video call changed, while the citizen notice is
     * delegated to the consultation edit method.
     */
    fun enviarEmailAgendamentoCompartilhadoEditado(
        agendamentoPrincipalId: Long,
        lotacaoAnfitriaId: Long,
        lotacaoParticipanteId: Long,
        horarioInicialEditado: Instant,
        horarioFinalEditado: Instant? = null,
        novoHorarioInicial: Instant,
        novoHorarioFinal: Instant? = null,
        videochamadaEditadaUuid: String?,
        novaVideochamadaUuid: String?,
        cidadaoId: Long?,
        enviarEmailCidadao: Boolean,
        userPrincipal: UserPrincipal
    ): CompletableFuture<Void> {
        val tasks = mutableListOf<CompletableFuture<Void>>()

        smtp.isAtivo().isTrue {
            val emailProfissionalParticipante = emailProfissionalByAtorPapelIdQuery.execute(lotacaoParticipanteId)

            val dataHoraInicialAlterada = horarioInicialEditado != novoHorarioInicial
            val dataHoraFinalAlterada = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO) && horarioFinalEditado != novoHorarioFinal
            val dataHoraAlterada = dataHoraInicialAlterada || dataHoraFinalAlterada

            // Comparing the UUIDs also catches a video call that was added or removed, because
            // null differs from any UUID.
            val videochamadaAlterada = videochamadaEditadaUuid != novaVideochamadaUuid

            // The participant is skipped when nothing relevant changed or when no professional
            // e-mail is on record.
            if ((videochamadaAlterada || dataHoraAlterada) && emailProfissionalParticipante != null) {
                val emailInput = createAgendamentoCompartilhadoHtmlEmailInput(
                    agendamentoId = agendamentoPrincipalId,
                    lotacaoAnfitriaId = lotacaoAnfitriaId,
                    horarioInicialEditado = dataHoraInicialAlterada.isTrue { horarioInicialEditado },
                    horarioFinalEditado = dataHoraFinalAlterada.isTrue { horarioFinalEditado },
                    videochamadaEditadaUuid = videochamadaEditadaUuid,
                    status = AgendamentoEmailStatusEnum.ATUALIZADO,
                    userPrincipal = userPrincipal
                )
                // The event text here is the same "comprovante" message used for creation, even
                // though this is an update notice.
                tasks.add(enviar(emailInput, emailProfissionalParticipante)
                    .thenPublishEnvioEmailCriacaoParaProfissionalConvidado(userPrincipal.acesso.id)
                )
            }
        }

        // This method checks the opt-in itself and then passes true, because the delegate needs it
        // to be true. The delegate may still send a CRIADO confirmation when no time changed.
        if (enviarEmailCidadao) {
            cidadaoId.notNull {
                tasks.add(enviarEmailAgendamentoConsultaEditado(
                    agendamentoPrincipalId, horarioInicialEditado, horarioFinalEditado, it, novoHorarioInicial, novoHorarioFinal, true, userPrincipal)
                )
            }
        }

        return CompletableFuture.allOf(*tasks.toTypedArray())
    }

    /**
     * Sends cancellation or refusal notices for either a plain consultation or one side of a
     * shared appointment. The citizen, the other professional and, optionally, the host
     * professional may each be notified. Everything happens inside the SMTP check, so an inactive
     * server yields an already completed future.
     */
    fun enviarEmailAgendamentoCancelado(
        agendamentoId: Long,
        agendParticipanteId: Long?,
        userPrincipal: UserPrincipal,
        enviarParaCidadao: Boolean,
        enviarParaLotacaoAnfitria: Boolean = false
    ): CompletableFuture<Void> {
        val tasks = mutableListOf<CompletableFuture<Void>>()

        smtp.isAtivo().isTrue {
            // A non-null result means agendamentoId belongs to an appointment shared between
            // professionals. The host appointment, host lotação and participant lotação are then
            // read from it. Otherwise agendamentoId itself is treated as the host appointment, and
            // the participant lotação stays null.
            val agendamentoCompartilhado = agendamentoCompartilhadoByAgendadoIdQuery.execute(agendamentoId)
            val agendamentoAnfitriaoId = agendamentoCompartilhado.notNull { it.getAgendamentoPrincipal().getId() } ?: agendamentoId
            val lotacaoAnfitriaId = agendamentoCompartilhado.notNull { it.getAgendamentoPrincipal().getLotacaoAgendada().getId() } ?: lotacaoIdByAgendadoIdQuery.execute(agendamentoId)
            val lotacaoParticipanteId = agendamentoCompartilhado.notNull { it.getAgendamentoParticipante().getLotacaoAgendada().getId() }

            // The citizen is always resolved from the host appointment, so cancelling the
            // participant side still reaches the same citizen.
            val cidadao = cidadaoByAgendadoIdQuery.execute(agendamentoAnfitriaoId)
            val emailCidadao = cidadao?.email

            // Builds and sends the citizen notice only when requested and an e-mail exists. The
            // block's value is kept so a later host notice can reuse the same data.
            val agendamentoConsultaHtmlEmailInput: AgendamentoConsultaHtmlEmailInput? = enviarParaCidadao.isTrue { emailCidadao.notNull { emailCidadao ->
                val emailInput = createAgendamentoConsultaHtmlEmailInput(
                    agendamentoId = agendamentoAnfitriaoId,
                    status = AgendamentoEmailStatusEnum.CANCELADO,
                    userPrincipal = userPrincipal
                )
                // The event text tells a shared-appointment cancellation apart from a plain
                // consultation cancellation by whether agendamentoCompartilhado was found.
                tasks.add(enviar(emailInput, emailCidadao)
                    .thenPublishEnvioEmail(userPrincipal.acesso.id, "${(agendamentoCompartilhado notNull {
                            "E-mail de cancelamento do agendamento entre profissionais enviado para o cidadão"
                        } ?: "E-mail de cancelamento da consulta enviado para o cidadão")
                    }")
                )
                // The copy with the host-recipient flag is what enviarParaLotacaoAnfitria reuses
                // below, while the citizen's own e-mail used the unflagged input.
                emailInput.copy(isDestinatarioProfissionalAnfitriao = true)
            } }

            val agendamentoCompartilhadoHtmlEmailInput: AgendamentoCompartilhadoHtmlEmailInput? = agendamentoCompartilhado?.let {
                // Passing a participant appointment id marks a cancellation by the host, giving
                // CANCELADO. A null id marks the invited professional declining, giving RECUSADO.
                val status = (agendParticipanteId notNull { AgendamentoEmailStatusEnum.CANCELADO }
                    ?: AgendamentoEmailStatusEnum.RECUSADO)

                // RECUSADO notifica o profissional anfitrião; CANCELADO notifica o profissional convidado
                val emailProfParticipante = lotacaoParticipanteId notNull {
                    emailProfissionalByAtorPapelIdQuery.execute(it)
                }
                // For RECUSADO the host's address is tried first. If it is null, the elvis falls
                // through to the participant's address, so the participant receives the refusal
                // notice.
                val emailNotificar = ((status == AgendamentoEmailStatusEnum.RECUSADO).isTrue { emailProfissionalByAtorPapelIdQuery.execute(lotacaoAnfitriaId) }
                    ?: emailProfParticipante)

                emailNotificar notNull {
                    val emailInput = createAgendamentoCompartilhadoHtmlEmailInput(
                        agendamentoId = agendamentoAnfitriaoId,
                        lotacaoAnfitriaId = lotacaoAnfitriaId,
                        status = status,
                        userPrincipal = userPrincipal
                    )
                    // The event text follows the status alone, whichever address was actually
                    // chosen above.
                    tasks.add(enviar(emailInput, it)
                        .thenPublishEnvioEmail(userPrincipal.acesso.id, (status == AgendamentoEmailStatusEnum.RECUSADO).isTrue {
                                "E-mail de recusa do agendamento entre profissionais enviado para o profissional anfitrião"
                            } ?: "E-mail de cancelamento do agendamento entre profissionais enviado para o profissional convidado")
                    )
                    // Kept with the host-recipient flag so the host branch below can reuse it. In
                    // that case the host gets this notice's status, which may be RECUSADO.
                    emailInput.copy(isDestinatarioProfissionalAnfitriao = true)
                }
            }

            // Host notice. Both branches reuse an input already built above when one exists, and
            // otherwise build a CANCELADO input addressed to the host.
            if (enviarParaLotacaoAnfitria) {
                val emailProfAnfitriao = lotacaoAnfitriaId notNull {
                    emailProfissionalByAtorPapelIdQuery.execute(it)
                }
                emailProfAnfitriao.notNull {
                    // Whether the appointment is shared decides the template: the
                    // professional-to-professional layout or the consultation layout.
                    if (agendamentoCompartilhado != null) {
                        val input = agendamentoCompartilhadoHtmlEmailInput ?: createAgendamentoCompartilhadoHtmlEmailInput(
                            agendamentoId = agendamentoAnfitriaoId,
                            lotacaoAnfitriaId = lotacaoAnfitriaId,
                            status = AgendamentoEmailStatusEnum.CANCELADO,
                            userPrincipal = userPrincipal,
                            isDestinatarioProfissionalAnfitriao = true
                        )
                        tasks.add(enviar(input, it)
                            .thenPublishEnvioEmail(userPrincipal.acesso.id, "E-mail de cancelamento do agendamento entre profissionais enviado para o profissional anfitrião")
                        )
                    } else {
                        val input = agendamentoConsultaHtmlEmailInput ?: createAgendamentoConsultaHtmlEmailInput(
                            agendamentoId = agendamentoAnfitriaoId,
                            isDestinatarioProfissionalAnfitriao = true,
                            status = AgendamentoEmailStatusEnum.CANCELADO,
                            userPrincipal = userPrincipal
                        )
                        tasks.add(enviar(input, it)
                            .thenPublishEnvioEmail(userPrincipal.acesso.id, "E-mail de cancelamento da consulta enviado para o profissional anfitrião")
                        )
                    }
                }
            }
        }

        return CompletableFuture.allOf(*tasks.toTypedArray())
    }

    /**
     * Builds the consultation template data from the stored appointment. When previous times are
     * given, the main date and time fields show those previous values, and the nova* fields show
     * the stored values as the new schedule. Without previous times, the nova* fields stay null.
     */
    private fun createAgendamentoConsultaHtmlEmailInput(
        agendamentoId: Long,
        horarioInicialEditado: Instant? = null,
        horarioFinalEditado: Instant? = null,
        status: AgendamentoEmailStatusEnum,
        userPrincipal: UserPrincipal,
        isDestinatarioProfissionalAnfitriao: Boolean = false,
    ): AgendamentoConsultaHtmlEmailInput {
        // The DTO supplies the stored times, the unit address, the citizen and both professionals'
        // names, CBOs and teams.
        val dados = agendamentoEmailDtoByAgendadoIdQuery.execute(agendamentoId)

        val horarioInicial = dados.horarioInicial.toInstant()
        val horarioFinal = dados.horarioFinal?.toInstant()

        val dataAgendamento = DateUtils.asLocalDate(dados.horarioInicial)
        val data = DateUtils.parseDate(dataAgendamento)
        val diaDaSemana = DiaSemanaEnum.getEnumByDayOfWeek(dataAgendamento.dayOfWeek).descricao

        // The action timestamp comes from the injected clock and fills the dia and hora fields of
        // the notice.
        val dataCriacao = Instant.now(clock)

        val municipio = nomeMunicipioByUnidadeSaudeIdQuery.execute(dados.unidadeSaudeId)
        // The creator's CBO is looked up for the supervising lotação when there is one, otherwise
        // for the user's own lotação.
        val nomeCboProfCriador = nomeCboByLotacaoIdQuery.execute(userPrincipal.getLotacaoSupervisoraOrLotacaoId())

        // True as soon as either previous time was supplied. Only the changed ones are passed in,
        // so one changed end time is enough to fill every nova* field.
        val isHorariosAlterados = horarioInicialEditado != null || horarioFinalEditado != null

        // The social name is preferred over the registered name for the citizen. The danger image
        // is attached only for CANCELADO, not for RECUSADO.
        return AgendamentoConsultaHtmlEmailInput(
            nomeCidadao = titleCase(dados.nomeSocialCidadao ?: dados.nomeCidadao),
            data = horarioInicialEditado notNull { DateUtils.parseDate(DateUtils.asLocalDate(it)) } ?: data,
            diaDaSemana = horarioInicialEditado notNull { DiaSemanaEnum.getEnumByDayOfWeek(DateUtils.asLocalDate(it).dayOfWeek).descricao } ?: diaDaSemana,
            horarioInicial = horarioInicialEditado notNull { DateUtils.formatTime(it) } ?: DateUtils.formatTime(horarioInicial),
            horarioFinal = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO).isTrue {
                ((horarioFinalEditado notNull { DateUtils.formatTime(it) } ?: horarioFinal notNull { DateUtils.formatTime(it) }))
            },
            nomeUnidadeSaude = dados.nomeUnidadeSaude,
            logradouro = titleCase(dados.logradouroUnidadeSaude),
            numero = dados.numeroUnidadeSaude,
            bairro = titleCase(dados.bairroUnidadeSaude),
            municipio = titleCase(municipio),
            nomeProfAnfitriao = titleCase(dados.nomeProfAnfitriao),
            cboProfAnfitriao = formatNomeCbo(dados.cboProfAnfitriao),
            equipeProfAnfitriao = formatEquipe(dados.ineEquipeProfAnfitriao, dados.nomeEquipeProfAnfitriao),
            nomeProfParticipante = titleCase(dados.nomeProfParticipante),
            cboProfParticipante = formatNomeCbo(dados.cboProfParticipante),
            equipeProfParticipante = formatEquipe(dados.ineEquipeProfParticipante, dados.nomeEquipeProfParticipante),
            status = status,
            dia = DateUtils.parseDate(DateUtils.asLocalDate(dataCriacao)),
            hora = DateUtils.formatTime(dataCriacao),
            nomeProfCriador = userPrincipal.usuario.nome,
            cboProfCriador = titleCase(nomeCboProfCriador),
            isDestinatarioProfissionalAnfitriao = isDestinatarioProfissionalAnfitriao,
            image = (status == AgendamentoEmailStatusEnum.CANCELADO).isTrue { EmailImage.DANGER_ICON },
            novaData = isHorariosAlterados.isTrue { data },
            novoDiaDaSemana = isHorariosAlterados.isTrue { diaDaSemana },
            novoHorarioInicial = isHorariosAlterados.isTrue { DateUtils.formatTime(horarioInicial) },
            novoHorarioFinal = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO).isTrue {
                // Filled only when the flag is on and some time changed, and then it shows the
                // stored end time as the new one.
                isHorariosAlterados.isTrue { DateUtils.formatTime(horarioFinal) }
            }
        )
    }

    /**
     * Builds the template data for an appointment between professionals. It follows the same
     * previous-versus-new layout as the consultation builder, adds the video call link, and
     * derives an end time from the host lotação's appointment duration when needed.
     */
    private fun createAgendamentoCompartilhadoHtmlEmailInput(
        agendamentoId: Long,
        lotacaoAnfitriaId: Long,
        horarioInicialEditado: Instant? = null,
        horarioFinalEditado: Instant? = null,
        videochamadaEditadaUuid: String? = null,
        status: AgendamentoEmailStatusEnum,
        userPrincipal: UserPrincipal,
        isDestinatarioProfissionalAnfitriao: Boolean = false,
    ): AgendamentoCompartilhadoHtmlEmailInput {

        val dados = agendamentoEmailDtoByAgendadoIdQuery.execute(agendamentoId)

        val horarioInicial = dados.horarioInicial.toInstant()
        // This duration, configured for the host lotação, is used whenever no stored end time
        // applies.
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(lotacaoAnfitriaId)
        // The stored end is used only when the flag is on and an end exists. Otherwise the start
        // plus the duration is used: for example, a start of 14:00 with a 30-minute duration gives
        // 14:30.
        val horarioFinal: Instant = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO).isTrue {
            dados.horarioFinal?.toInstant()
        } ?: horarioInicial.plus(duracao)

        val dataAgendamento = DateUtils.asLocalDate(dados.horarioInicial)
        val data = DateUtils.parseDate(dataAgendamento)
        val diaDaSemana = DiaSemanaEnum.getEnumByDayOfWeek(dataAgendamento.dayOfWeek).descricao

        val dataCriacao = Instant.now(clock)

        // Each UUID present becomes a full video call URL, and a missing UUID gives a null link.
        val linkVideochamadaEditada = videochamadaEditadaUuid notNull videochamadaUtils::getVideochamadaUrl
        val linkVideochamada = dados.videochamadaUuid notNull videochamadaUtils::getVideochamadaUrl

        val nomeCboProfCriador = nomeCboByLotacaoIdQuery.execute(userPrincipal.getLotacaoSupervisoraOrLotacaoId())

        // As in the consultation builder, either previous time being present switches on the nova*
        // fields.
        val isHorariosAlterados = horarioInicialEditado != null || horarioFinalEditado != null

        // linkVideochamada shows the previous link when one was given, and novoLinkVideochamada
        // carries the stored link only in that case. The video icon appears when either link
        // exists. Danger and warning icons mark CANCELADO and RECUSADO respectively.
        return AgendamentoCompartilhadoHtmlEmailInput(
            nomeCidadao = titleCase(dados.nomeSocialCidadao ?: dados.nomeCidadao),
            cboProfParticipante = formatNomeCbo(dados.cboProfParticipante),
            nomeProfParticipante = titleCase(dados.nomeProfParticipante),
            equipeProfParticipante = formatEquipe(dados.ineEquipeProfParticipante, dados.nomeEquipeProfParticipante),
            nomeProfPrincipal = titleCase(dados.nomeProfAnfitriao),
            cboProfPrincipal = formatNomeCbo(dados.cboProfAnfitriao),
            equipeProfPrincipal = formatEquipe(dados.ineEquipeProfAnfitriao, dados.nomeEquipeProfAnfitriao),
            horarioInicial = horarioInicialEditado notNull { DateUtils.formatTime(it) } ?: DateUtils.formatTime(horarioInicial),
            horarioFinal = getHorarioFinalCompartilhada(duracao, horarioInicialEditado, horarioFinalEditado, horarioFinal),
            novoHorarioInicial = isHorariosAlterados.isTrue { DateUtils.formatTime(horarioInicial) },
            novoHorarioFinal = getNovoHorarioFinalCompartilhada(horarioInicialEditado, isHorariosAlterados, horarioFinal),
            nomeUnidadeSaude = dados.nomeUnidadeSaude,
            data = horarioInicialEditado?.let { DateUtils.parseDate(DateUtils.asLocalDate(it)) } ?: data,
            diaDaSemana = (horarioInicialEditado notNull { (DiaSemanaEnum.getEnumByDayOfWeek(DateUtils.asLocalDate(it).dayOfWeek).descricao) }) ?: diaDaSemana,
            novaData = isHorariosAlterados.isTrue { data },
            novoDiaDaSemana = isHorariosAlterados.isTrue { diaDaSemana },
            dataAcao = DateUtils.parseDate(DateUtils.asLocalDate(dataCriacao)),
            horarioAcao = DateUtils.formatTime(dataCriacao),
            nomeProfissionalAtor = userPrincipal.usuario.nome,
            cboProfissionalAtor = titleCase(nomeCboProfCriador),
            linkVideochamada = linkVideochamadaEditada ?: linkVideochamada,
            novoLinkVideochamada = linkVideochamadaEditada?.let { linkVideochamada },
            isDestinatarioProfissionalAnfitriao = isDestinatarioProfissionalAnfitriao,
            status = status,
            videoIcon = if (linkVideochamada == null && linkVideochamadaEditada == null) null else EmailImage.VIDEO_ICON,
            dangerIcon = (status == AgendamentoEmailStatusEnum.CANCELADO).isTrue { EmailImage.DANGER_ICON },
            warningIcon = (status == AgendamentoEmailStatusEnum.RECUSADO).isTrue { EmailImage.WARNING_ICON }
        )
    }

    /**
     * Picks the displayed (previous) end time. With the flag on it is the previous end, or else
     * the computed end. With the flag off it is the previous start plus the duration, for example
     * 09:00 + 20 min giving 09:20, or else the computed end.
     */
    private fun getHorarioFinalCompartilhada(
        duracao: Duration,
        horarioInicialEditado: Instant?,
        horarioFinalEditado: Instant?,
        horarioFinal: Instant
    ) = if (flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO)) {
        ((horarioFinalEditado notNull { DateUtils.formatTime(it) } ?: DateUtils.formatTime(horarioFinal)))
    } else ((horarioInicialEditado notNull { DateUtils.formatTime(it.plus(duracao)) } ?: DateUtils.formatTime(horarioFinal)))

    /**
     * With the flag off, no previous end is ever passed in, so a changed start alone decides
     * whether the new end is shown. The flag-on branch uses the combined change indicator.
     */
    private fun getNovoHorarioFinalCompartilhada(
        horarioInicialEditado: Instant?,
        isHorariosAlterados: Boolean,
        horarioFinal: Instant
    ) = if (flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO)) {
        // horarioFinal here is the stored end or the start plus the duration, which is the new
        // schedule's end.
        isHorariosAlterados.isTrue { DateUtils.formatTime(horarioFinal) }
    } else (horarioInicialEditado notNull { DateUtils.formatTime(horarioFinal) })

    /**
     * Renders the consultation template and sends it asynchronously. The returned future completes
     * when the send finishes or fails.
     */
    private fun enviar(
        emailInput: AgendamentoConsultaHtmlEmailInput,
        destinatario: String
    ): CompletableFuture<Void> {
        val content = agendamentoConsultaCreateHtmlEmail.create(emailInput)
        // The when must cover every status. CANCELADO and RECUSADO share the same cancellation
        // subject.
        val subject = when (emailInput.status) {
            AgendamentoEmailStatusEnum.CRIADO -> "Consulta agendada para ${emailInput.data} em ${emailInput.nomeUnidadeSaude}"
            AgendamentoEmailStatusEnum.ATUALIZADO -> "Alteração na consulta em ${emailInput.nomeUnidadeSaude}"
            AgendamentoEmailStatusEnum.CANCELADO -> "Cancelamento da consulta do dia ${emailInput.data} na ${emailInput.nomeUnidadeSaude}"
            AgendamentoEmailStatusEnum.RECUSADO -> "Cancelamento da consulta do dia ${emailInput.data} na ${emailInput.nomeUnidadeSaude}"
        }
        // Every subject carries the same system prefix.
        return enviarEmailCommand.executeAsync(destinatario, "e-SUS APS - $subject", content)
    }

    /**
     * Renders the professional-to-professional template and sends it asynchronously.
     */
    private fun enviar(
        emailInput: AgendamentoCompartilhadoHtmlEmailInput,
        destinatario: String
    ): CompletableFuture<Void> {
        val content = agendamentoCompartilhadoCreateHtmlEmail.create(emailInput)
        // A refusal goes to the host, so the subject names the participant. Every other status
        // names the host professional.
        val nomeProfissionalSubject = (emailInput.status == AgendamentoEmailStatusEnum.RECUSADO).isTrue { emailInput.nomeProfParticipante } ?: emailInput.nomeProfPrincipal
        val baseSubject = "agendamento entre profissionais com $nomeProfissionalSubject"
        val subject = when (emailInput.status) {
            // For CRIADO the shared phrase starts the subject, so only its first letter is
            // capitalised, giving "Agendamento entre profissionais com …".
            AgendamentoEmailStatusEnum.CRIADO -> baseSubject.replaceFirstChar { it.titlecase() }
            AgendamentoEmailStatusEnum.ATUALIZADO -> "Alteração no $baseSubject"
            AgendamentoEmailStatusEnum.CANCELADO -> "Cancelamento do $baseSubject"
            AgendamentoEmailStatusEnum.RECUSADO -> "Recusa do $baseSubject"
        }
        return enviarEmailCommand.executeAsync(destinatario, "e-SUS APS - $subject", content)
    }

    /**
     * Runs only after a successful send. An exceptional completion skips the update and is passed
     * on to the returned future.
     */
    private fun CompletableFuture<Void>.thenSetEnviouEmailCidadaoTrue(agendadoId: Long) = this.thenAccept {
        agendaEmailEnviadoService.update(agendadoId, true)
    }

    /**
     * Success message for a citizen confirmation. The error path uses the shared failure text.
     */
    private fun CompletableFuture<Void>.thenPublishEnvioEmailCriacaoParaCidadao(acessoId: Long) = this.thenPublishEnvioEmail(
        acessoId, "Comprovante de agendamento" +
                " enviado com sucesso para o e-mail do cidadão"
    )

    /**
     * Success message for the invited professional's notice.
     */
    private fun CompletableFuture<Void>.thenPublishEnvioEmailCriacaoParaProfissionalConvidado(acessoId: Long) = this.thenPublishEnvioEmail(
        acessoId,
        "Comprovante de agendamento" +
        " enviado com sucesso para o e-mail do profissional convidado"
    )

    /**
     * Publishes one ENVIO_EMAIL event per send for the given access id: the fixed failure text
     * when the send threw, otherwise the supplied message. The returned future keeps the original
     * outcome, so later stages still see a failure.
     */
    private fun CompletableFuture<Void>.thenPublishEnvioEmail(acessoId: Long, message: String) = this.whenComplete { _, throwable ->
        if (throwable != null) {
            // The failure text does not depend on the recipient or status.
            asyncProcessingPublisher.publishFinishedWithError(
                acessoId,
                AsyncProcessingNameEnum.ENVIO_EMAIL,
                "Falha ao enviar e-mail com informações do agendamento"
            )
        } else asyncProcessingPublisher.publishSuccessfullyFinished(
            acessoId,
            AsyncProcessingNameEnum.ENVIO_EMAIL,
            message
        )
    }
}
