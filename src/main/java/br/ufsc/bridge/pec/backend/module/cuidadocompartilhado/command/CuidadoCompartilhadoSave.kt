/*
 * Records a new evolution on an existing shared-care case and updates the case's current state to
 * match. execute loads the case and builds one evolution pre-filled from the case's current
 * executor, priority and last evolution. It then applies each non-null action from the input: each
 * action sets the evolution's conduta, persists it and moves the case status, and some also call
 * the agenda or waiting-list services. Finally it points the case at the new evolution and
 * persists the case. tornarseExecutante separately reassigns the case's current executor fields to
 * a given lotação.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.ClassificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CondutaCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.StatusCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoUtils
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.SalvarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemCreateInput
import br.ufsc.bridge.pec.backend.module.listaespera.service.GarantiaAcessoService
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import java.time.Clock
import java.time.Instant
import java.util.UUID

import org.springframework.stereotype.Repository

/**
 * The injected clock supplies dataEvolucao, so evolution timestamps follow whichever Clock is
 * configured rather than the system clock directly.
 */
@Repository
class CuidadoCompartilhadoSave(
    private val dao: DAO,
    private val clock: Clock,
    private val agendaService: AgendaService,
    private val garantiaAcessoService: GarantiaAcessoService,
    private val flags: Flags
) {

    /**
     * Every action block writes to the same evolution object. When the input sets more than one
     * action, later blocks overwrite conduta and descricao, and the last block's status wins.
     * cidadaoId is used only by the scheduling and waiting-list branches.
     */
    fun execute(
        input: SalvarCuidadoCompartilhadoInput,
        userPrincipal: UserPrincipal,
        cidadaoId: Long
    ): CuidadoCompartilhado {
        val cuidadoCompartilhado = dao.safeFind<CuidadoCompartilhado>(input.cuidadoCompartilhadoId)
        // lotacaoId is nullable here; the !! uses below throw if the principal's access has no id.
        val lotacaoId = userPrincipal.acesso.id


        val cuidadoCompartilhadoEvol = CuidadoCompartilhadoEvol().apply {
            this.cuidadoCompartilhado = cuidadoCompartilhado
            // These executor and priority fields are copied before any reclassification or
            // executor change below, so the evolution records the state as it was before this
            // action. For example, after a trocaExecutante from lotação A to B, the evolution
            // still holds A, and B goes into lotacaoAfetada.
            this.lotacaoExecutante = cuidadoCompartilhado.lotacaoExecutanteAtual
            this.cboExecutante = cuidadoCompartilhado.cboExecutanteAtual
            this.unidadeSaudeExecutante = cuidadoCompartilhado.unidadeSaudeExecutanteAtual
            this.classificacaoPrioridade = cuidadoCompartilhado.classificacaoPrioridadeAtual
            this.lotacao = dao.getReference<Lotacao>(lotacaoId!!)
            this.dataEvolucao = Instant.now(clock)
            this.uuid = UUID.randomUUID().toString()
            this.enviado = false
            this.versao = TransportVersionEnum.getCurrent().asString()
            // Each evolution links to the one before it, forming a chain that starts at the case's
            // ultimaEvolucao.
            this.evolucaoAnterior = cuidadoCompartilhado.ultimaEvolucao

            // The sequence number continues from the previous evolution: a last code of 3 gives 4.
            // This requires the case to already have an ultimaEvolucao.
            this.codigoSequencialEvolucao =
                cuidadoCompartilhado.ultimaEvolucao.codigoSequencialEvolucao.toInt() + 1
        }

        // Reclassification changes both the evolution and the case, but it does not persist the
        // evolution itself; that happens only if a later block calls persist.
        input.reclassificacaoPrioridade.notNull { reclassificacao ->
            val classificacaoPrioridade =
                dao.getReference<ClassificacaoPrioridadeCuidado>(reclassificacao.id)

            cuidadoCompartilhadoEvol.reclassificacaoPrioridade = classificacaoPrioridade
            cuidadoCompartilhado.classificacaoPrioridadeAtual = classificacaoPrioridade
        }

        // A devolutiva takes its conduta from the input and marks the case RESPONDIDO.
        input.devolutiva.notNull { devolutiva ->
            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(devolutiva.conduta.id)
            cuidadoCompartilhadoEvol.descricao = devolutiva.resposta

            dao.persist(cuidadoCompartilhadoEvol)

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
        }

        // A new question always uses the NOVA_PERGUNTA conduta and puts the case back to
        // AGUARDANDO.
        input.pergunta.notNull { pergunta ->
            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.NOVA_PERGUNTA.id)
            cuidadoCompartilhadoEvol.descricao = pergunta.pergunta

            dao.persist(cuidadoCompartilhadoEvol)

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id)
        }

        input.agendamento.notNull {
            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.AGENDADO_CONSULTA_CIDADAO_PRESENCIAL.id)

            val agendamentoInput = CuidadoCompartilhadoUtils.toAgendamentoConsultaAtendimentoInput(
                it,
                userPrincipal.acesso.id
            )
            // The flag decides whether the agenda service also stores the appointment's end time.
            val mustSaveHorarioFinal = flags.isEnabled(FlagPath.HORARIO_FINAL_AGENDAMENTO)

            // The agenda service returns a collection of ids. Only the first is linked to the
            // evolution, so an empty result makes first() throw before anything is persisted in
            // this block.
            val agendamentoId = agendaService.salvarAgendamentoConsulta(
                AgendamentoConsultasAtendimentoInput(agendamentoInput),
                userPrincipal,
                cidadaoId,
                mustSaveHorarioFinal
            )

            cuidadoCompartilhadoEvol.agendado = dao.getReference(agendamentoId.first())

            dao.persist(cuidadoCompartilhadoEvol)
            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
        }

        input.interconsulta.notNull {
            // A null, empty or whitespace-only videochamadaUuid all count as no video call.
            val hasVideochamada = !it.videochamadaUuid.isNullOrBlank()

            // With a video call it is a teleinterconsulta, otherwise an in-person interconsulta
            if (it.cidadaoPresente) {
                // The four conduta values come from two inputs. A present citizen gives
                // COM_CIDADAO and an absent one gives SEM_CIDADAO; within each, a video call
                // selects the TELEINTERCONSULTA variant and no video call selects the plain
                // INTERCONSULTA variant.
                hasVideochamada.isTrue {
                    cuidadoCompartilhadoEvol.conduta =
                        dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.AGENDADO_TELEINTERCONSULTA_COM_CIDADAO.id)
                } ?: run {
                    cuidadoCompartilhadoEvol.conduta =
                        dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.AGENDADO_INTERCONSULTA_COM_CIDADAO.id)
                }
            } else {
                hasVideochamada.isTrue {
                    cuidadoCompartilhadoEvol.conduta =
                        dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.AGENDADO_TELEINTERCONSULTA_SEM_CIDADAO.id)
                } ?: run {
                    cuidadoCompartilhadoEvol.conduta =
                        dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.AGENDADO_INTERCONSULTA_SEM_CIDADAO.id)
                }
            }

            // The other participant is whoever is on the opposite side from the current user. If
            // the user is the current executor, the participant is the requester's lotação;
            // otherwise it is the current executor's.
            val isExecutante = lotacaoId == cuidadoCompartilhado.lotacaoExecutanteAtual.id
            val lotacaoParticipante = if (isExecutante) {
                cuidadoCompartilhado.lotacaoSolicitante.id
            } else {
                cuidadoCompartilhado.lotacaoExecutanteAtual.id
            }
            // The citizen is attached to the shared appointment only when the interconsulta is
            // marked as citizen-present; otherwise null is passed.
            val agendamentoInput =
                CuidadoCompartilhadoUtils.toAgendamentoConsultaCompartilhadaInput(
                    interconsultaAgendamento = it,
                    lotacaoSolicitante = lotacaoId!!,
                    lotacaoParticipante = lotacaoParticipante!!,
                    cidadaoId = if (it.cidadaoPresente) cidadaoId else null
                )
            val agendamentoId =
                agendaService.salvarAgendamentoConsultaCompartilhada(
                    agendamentoInput,
                    userPrincipal
                )

            // The shared-appointment service returns a single id, unlike the individual scheduling
            // branch above.
            cuidadoCompartilhadoEvol.agendado = dao.getReference(agendamentoId)
            dao.persist(cuidadoCompartilhadoEvol)

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
        }

        // A change of executor logs the new lotação as lotacaoAfetada with the reason as
        // descricao. It then copies the professional, team, CBO and health unit of the new lotação
        // onto the case, and the case returns to AGUARDANDO for the new executor.
        input.trocaExecutante.notNull { trocaExecutante ->
            val lotacaoExecutante = dao.getReference<Lotacao>(trocaExecutante.lotacaoExecutanteId)

            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.TROCA_PROFISSIONAL_REFERENCIA.id)
            cuidadoCompartilhadoEvol.lotacaoAfetada = lotacaoExecutante
            cuidadoCompartilhadoEvol.descricao = trocaExecutante.motivo

            dao.persist(cuidadoCompartilhadoEvol)

            cuidadoCompartilhado.lotacaoExecutanteAtual = lotacaoExecutante
            cuidadoCompartilhado.profissionalExecutanteAtual =
                lotacaoExecutante.profissional
            cuidadoCompartilhado.equipeExecutanteAtual = lotacaoExecutante.equipe
            cuidadoCompartilhado.cboExecutanteAtual = lotacaoExecutante.cbo
            cuidadoCompartilhado.unidadeSaudeExecutanteAtual =
                lotacaoExecutante.unidadeSaude

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id)
        }

        input.sugestaoAgendamentoGrupo.notNull { sugestao ->
            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.SUGESTAO_AGENDAMENTO_GRUPO.id)
            cuidadoCompartilhadoEvol.descricao = sugestao.observacao

            dao.persist(cuidadoCompartilhadoEvol)

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
        }

        // Sending to the waiting list persists the evolution first, and only then reads its id
        // into the waiting-list input. This ties the waiting-list item back to this evolution.
        input.enviarGarantiaAcesso.notNull { enviarGarantiaAcesso ->
            cuidadoCompartilhadoEvol.conduta =
                dao.getReference<CondutaCuidadoCompartilhado>(CondutaCuidadoCompartilhadoDbEnum.ENVIAR_GARANTIA_ACESSO.id)

            // The requested appointment type is stored as a CondutaCuidadoCompartilhado reference,
            // separate from the evolution's own conduta.
            cuidadoCompartilhadoEvol.enviarGarantiaAcesso =
                dao.getReference<CondutaCuidadoCompartilhado>(enviarGarantiaAcesso.tipoAgendamento.id)
            cuidadoCompartilhadoEvol.descricao = enviarGarantiaAcesso.motivo

            dao.persist(cuidadoCompartilhadoEvol)

            // The waiting-list item is always created as a CONSULTA_EMULTI entry for this citizen,
            // with the reason text and the evolution id. The two remaining arguments are left
            // null.
            val garantiaAcessoInput = GarantiaAcessoItemCreateInput(
                cidadaoId,
                null,
                ListaEsperaTipoAtendimentoEnum.CONSULTA_EMULTI,
                null,
                enviarGarantiaAcesso.motivo,
                cuidadoCompartilhadoEvol.id
            )

            garantiaAcessoService.adicionarCidadaoGarantiaAcesso(garantiaAcessoInput, userPrincipal)

            cuidadoCompartilhado.status =
                dao.getReference<StatusCuidadoCompartilhado>(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
        }

        // The case always ends up pointing at this evolution, and its dataUltimaEvolucao matches
        // the evolution's timestamp.
        cuidadoCompartilhado.ultimaEvolucao = cuidadoCompartilhadoEvol
        cuidadoCompartilhado.dataUltimaEvolucao = cuidadoCompartilhadoEvol.dataEvolucao

        dao.persist(cuidadoCompartilhado)

        return cuidadoCompartilhado
    }

    /**
     * Makes the given lotação the case's current executor by copying its CBO, professional and
     * team onto the case. Unlike execute, it records no evolution and leaves the status unchanged.
     */
    fun tornarseExecutante(
        id: Long,
        lotacaoId: Long
    ): CuidadoCompartilhado {
        val cuidadoCompartilhado = dao.safeFind<CuidadoCompartilhado>(id)

        val executante =
            dao.getReference<Lotacao>(lotacaoId)

        cuidadoCompartilhado.lotacaoExecutanteAtual = executante
        cuidadoCompartilhado.cboExecutanteAtual = executante.cbo
        cuidadoCompartilhado.profissionalExecutanteAtual = executante.profissional
        cuidadoCompartilhado.equipeExecutanteAtual = executante.equipe

        dao.persist(cuidadoCompartilhado)

        return cuidadoCompartilhado
    }

}
