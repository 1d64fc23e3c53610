/*
 * Finalizes a professional's attendance: it copies the finalization input onto the
 * AtendimentoProfissional entity, hands procedures, SINAN notification forms and dental data to
 * their own savers, and then moves any linked agendamento to realized or back to scheduled. After
 * that it books follow-up consultations through AgendaService and runs the observation steps,
 * which share one DTO looked up by professional attendance and current lotacao. Participation
 * types are set last from the input or their defaults. The returned DTO carries the ids of the
 * consultations it booked.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.RacionalidadeSaude
import br.gov.bradebex.esus.model.res.TipoAtendimento
import br.gov.bradebex.esus.model.res.TipoParticipacaoAtendimento
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath.HORARIO_FINAL_AGENDAMENTO
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath.PILOTO_PARTICIPACAO_OBRIGATORIA_TELECONSULTA
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum.NAO_PARTICIPOU
import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum.PRESENCIAL
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAlterarSituacaoUpdate
import br.ufsc.bridge.pec.backend.module.agenda.command.SituacaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasPlanejadasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum.CONSULTA
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum.CONSULTA_AGENDADA_CUIDADO_CONTINUADO
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum.Companion.getById
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum.VACINACAO
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.NovoResponsavelObservacaoRealizouPrimeiroAtendSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.FinalizacaoOdontoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command.AtendimentoIndividualNotificacaoSinanSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.AGENDADO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.ATENDIMENTO_REALIZADO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Repository

/**
 * Entry point is execute. The other two methods are helpers, and the companion sets decide which
 * attendance types close the agendamento.
 */
@Repository
class FinalizacaoAtendimentoSave(
    private val dao: DAO,
    private val atendimentoProcedimentoSave: AtendimentoProcedimentoSave,
    private val atendimentoIndividualNotificacaoSinanSave: AtendimentoIndividualNotificacaoSinanSave,
    private val agendamentoAlterarSituacaoUpdate: AgendamentoAlterarSituacaoUpdate,
    private val finalizacaoOdontoSave: FinalizacaoOdontoSave,
    private val cidadaoService: CidadaoService,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val finalizacaoAtendimentoObservacaoSave: FinalizacaoAtendimentoObservacaoSave,
    private val novoResponsavelObservacaoRealizouPrimeiroAtendSave: NovoResponsavelObservacaoRealizouPrimeiroAtendSave,
    private val agendaService: AgendaService,
    private val finalizacaoAtendimentoObservacaoSaveDtoQuery: FinalizacaoAtendimentoObservacaoSaveDtoQuery,
    private val situacaoByAgendadoIdQuery: SituacaoByAgendadoIdQuery,
    private val flags: Flags,
) {
    /**
     * isObservacao only changes how a linked agendamento is handled when it is not concluded. When
     * isObservacao is true, desfechoAtendimento must be present whenever that branch is reached.
     */
    fun execute(
        input: FinalizacaoAtendimentoInput,
        atendimentoProfissional: AtendimentoProfissional,
        atendimento: Atendimento,
        userPrincipal: UserPrincipal,
        isObservacao: Boolean = false,
    ): FinalizacaoAtendimentoDto {
        // Each optional input field only overwrites the entity when it is non-null, so a missing
        // value leaves the stored one untouched.
        input.tipoAtendimento.notNull { tipoAtendimentoId ->
            atendimentoProfissional.tipoAtendimento = dao.getReference(TipoAtendimento::class.java, tipoAtendimentoId.codigo)
        }

        input.atendimentoCompartilhadoLotacaoId.notNull { lotacaoId ->
            atendimentoProfissional.lotacaoAtendimentoCompartilhado = dao.getReference(Lotacao::class.java, lotacaoId)
        }

        // This must run after the shared-lotacao assignment above, because it clears what that
        // step just set. With the flag on and isProfissionalNaoListado true, the shared lotacao
        // ends up null even if the input supplied one.
        flags.isEnabled(PILOTO_PARTICIPACAO_OBRIGATORIA_TELECONSULTA).isTrue {
            input.isProfissionalNaoListado.isTrue { atendimentoProfissional.lotacaoAtendimentoCompartilhado = null }
        }

        // Savers keyed by atendimentoProfissional.id need that id to exist already, and they are
        // only called for non-empty lists.
        input.procedimentosAdministrativos.isNotEmpty { procedimentos ->
            atendimentoProcedimentoSave.execute(procedimentos, atendimentoProfissional.id)
        }

        // The SINAN forms are tied both to the patient's prontuario and to this professional
        // attendance.
        input.fichaNotificacaoCasoSuspeito.isNotEmpty { fichas ->
            atendimentoIndividualNotificacaoSinanSave.execute(
                fichasNotificacaoCasoSuspeito = fichas,
                prontuarioId = atendimento.prontuario.id,
                atendimentoProfissionalId = atendimentoProfissional.id,
            )
        }

        input.racionalidadeEmSaude.notNull { racionalidadeId ->
            atendimentoProfissional.racionalidadeSaude = dao.getReference(RacionalidadeSaude::class.java, racionalidadeId.codigo)
        }

        // An unknown tipoAtendimentoProfissional id makes getById return null, and the !! turns
        // that into an exception before any agendamento changes.
        val tipoAtendimentoProfissionalEnum = getById(atendimentoProfissional.tipoAtendimentoProfissional.id)!!

        // Only dental attendances get the extra dental finalization.
        if (tipoAtendimentoProfissionalEnum == ATENDIMENTO_ODONTOLOGICO) {
            finalizacaoOdontoSave.execute(input, atendimentoProfissional.id)
        }
        // Runs only when the attendance came from an agendamento. A walk-in with a null agendadoId
        // skips all status changes.
        atendimento.agendadoId?.also { agendadoId ->
            if (!this.atendimentoConcluiAgendamento(input, agendadoId, tipoAtendimentoProfissionalEnum, userPrincipal)) {
                // Short-circuit: outside observation the agendamento always reverts, and
                // desfechoAtendimento is not read. In observation it reverts only when the citizen
                // is not kept in the list.
                if (!isObservacao || !input.desfechoAtendimento!!.manterCidadaoLista) {
                    // Agendamento não concluído volta para a situação de agendado
                    val situacaoAtual = situacaoByAgendadoIdQuery.execute(agendadoId)
                    // An agendamento already marked ATENDIMENTO_REALIZADO is not moved back to
                    // AGENDADO.
                    if (situacaoAtual != ATENDIMENTO_REALIZADO) {
                        agendamentoAlterarSituacaoUpdate.execute(
                            agendadoId = agendadoId,
                            situacao = AGENDADO,
                        )
                        // After the revert the attendance is unlinked from the agendamento, so the
                        // agendamento can be served again.
                        atendimento.agendado = null
                    }
                }
            } else {
                // A concluded agendamento is marked realized no matter how isObservacao is set.
                agendamentoAlterarSituacaoUpdate.execute(
                    agendadoId = agendadoId,
                    situacao = ATENDIMENTO_REALIZADO,
                )
            }
        }

        // Yields an empty set when agendamentoConsultas is null or reports itself empty, because
        // isFalse and notNull give null in those cases and orEmpty replaces it.
        val agendamentosIds = input.agendamentoConsultas.notNull { agendamentoConsultas ->
            agendamentoConsultas.isEmpty().isFalse {
                this.salvarAgendamentoConsultas(agendamentoConsultas, atendimento, userPrincipal)
            }
        }.orEmpty()

        // This DTO is fetched once and shared by both observation steps below. The lotacao passed
        // is the logged-in user's acesso id.
        val dtoSave = finalizacaoAtendimentoObservacaoSaveDtoQuery.execute(
            atendProfId = atendimentoProfissional.id,
            lotacaoId = userPrincipal.acesso.id,
        )

        novoResponsavelObservacaoRealizouPrimeiroAtendSave.execute(
            dtoSave = dtoSave,
            atendimentoProfissional = atendimentoProfissional,
        )
        // The observation is finalized only when a desfecho exists and it does not keep the
        // citizen in the list. The responsible-professional step above runs in every case.
        input.desfechoAtendimento.notNull {
            if (!it.manterCidadaoLista) {
                finalizacaoAtendimentoObservacaoSave.execute(
                    atendimentoProfissional.id, userPrincipal.acesso, dtoSave
                )
            }
        }

        // A missing citizen participation type defaults to PRESENCIAL.
        val tipoParticipacaoCidadao = input.tipoParticipacaoCidadao ?: PRESENCIAL

        // Default chain: an explicit input value wins. Otherwise a shared-attendance lotacao id in
        // the input gives PRESENCIAL, since notNull returns the block result, and with neither it
        // falls to NAO_PARTICIPOU. For example, a null type with lotacao id 10 gives PRESENCIAL.
        // The check reads the input id, not the entity field that may have been cleared above.
        val tipoParticipacaoProfissionalConvidado = input.tipoParticipacaoProfissionalConvidado
            ?: input.atendimentoCompartilhadoLotacaoId.notNull { PRESENCIAL }
            ?: NAO_PARTICIPOU

        // Both participation types are stored as entity references looked up by their enum codes.
        atendimentoProfissional.setTipoParticipacaoCidadao(dao.getReference(TipoParticipacaoAtendimento::class.java, tipoParticipacaoCidadao.codigo))
        atendimentoProfissional.setTipoParticipacaoProfissionalConvidado(dao.getReference(TipoParticipacaoAtendimento::class.java, tipoParticipacaoProfissionalConvidado.codigo))

        // The DTO only carries the booked consultation ids. Every other effect has already been
        // applied to the entities passed in.
        return FinalizacaoAtendimentoDto(agendamentosIds)
    }

    /**
     * Decides whether the attendance closes its agendamento. An input type in
     * tiposAtendimentoConcluemAgendamento closes it whatever the professional type. Otherwise only
     * procedure or vaccination attendances can close it. Example: VACINACAO with
     * manterCidadaoLista true closes it only if the user's acesso id equals the agendamento's
     * lotacao id. Any other professional type returns false.
     */
    private fun atendimentoConcluiAgendamento(
        finalizacaoAtendimentoInput: FinalizacaoAtendimentoInput,
        agendadoId: Long,
        tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum,
        owner: UserPrincipal,
    ) = if (finalizacaoAtendimentoInput.tipoAtendimento in tiposAtendimentoConcluemAgendamento) {
        true
    } else if (tipoAtendimentoProfissional in tiposAtendimentoProfissionalConcluemAgendamento) {
        when {
            // For procedure and vaccination attendances, desfechoAtendimento must be present, or
            // the !! throws.
            !finalizacaoAtendimentoInput.desfechoAtendimento!!.manterCidadaoLista -> true
            // The lotacao lookup runs only when the citizen is kept in the list, because when
            // evaluates its branches in order.
            owner.acesso.id == lotacaoIdByAgendadoIdQuery.execute(agendadoId) -> true
            else -> false
        }
    } else {
        false
    }

    /**
     * Saves each requested consultation with its own call: the walk-in one, then pre-natal, then
     * dental. Each call gets a fresh input holding only that one consultation plus the shared
     * receipt flag, and the result is the union of all returned ids.
     */
    private fun salvarAgendamentoConsultas(
        agendamentoConsultasAtendimentoInput: AgendamentoConsultasAtendimentoInput,
        atendimento: Atendimento,
        owner: UserPrincipal
    ): Set<Long> {
        // The citizen is resolved from the attendance. A null id only fails, through the !! below,
        // when at least one consultation is present.
        val cidadaoId = cidadaoService.getCidadaoByAtendimentoId(atendimento.id).id
        // The flag is read once, so every consultation in this call uses the same end-time
        // behavior.
        val mustSaveHorarioFinal = flags.isEnabled(HORARIO_FINAL_AGENDAMENTO)

        // buildSet drops duplicate ids that may come back from separate calls.
        return buildSet {
            agendamentoConsultasAtendimentoInput.avulsa.notNull { consulta ->
                addAll(
                    agendaService.salvarAgendamentoConsulta(
                        AgendamentoConsultasAtendimentoInput(
                            avulsa = consulta,
                            enviarComprovantesParaCidadao = agendamentoConsultasAtendimentoInput.enviarComprovantesParaCidadao
                        ),
                        owner,
                        cidadaoId!!,
                        mustSaveHorarioFinal,
                    )
                )
            }

            // Pre-natal and dental planned consultations are split into separate calls even when
            // both are present.
            agendamentoConsultasAtendimentoInput.planejadas.notNull { consultasPlanejadas ->
                consultasPlanejadas.preNatal.notNull { consulta ->
                    addAll(
                        agendaService.salvarAgendamentoConsulta(
                            AgendamentoConsultasAtendimentoInput(
                                planejadas = AgendamentoConsultasPlanejadasAtendimentoInput(preNatal = consulta),
                                enviarComprovantesParaCidadao = agendamentoConsultasAtendimentoInput.enviarComprovantesParaCidadao
                            ),
                            owner,
                            cidadaoId!!,
                            mustSaveHorarioFinal,
                        )
                    )
                }

                consultasPlanejadas.odontologica.notNull { consulta ->
                    addAll(
                        agendaService.salvarAgendamentoConsulta(
                            AgendamentoConsultasAtendimentoInput(
                                planejadas = AgendamentoConsultasPlanejadasAtendimentoInput(odontologica = consulta),
                                enviarComprovantesParaCidadao = agendamentoConsultasAtendimentoInput.enviarComprovantesParaCidadao
                            ),
                            owner,
                            cidadaoId!!,
                            mustSaveHorarioFinal,
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Attendance types from the input that always close a linked agendamento.
         */
        private val tiposAtendimentoConcluemAgendamento = setOf(
            CONSULTA,
            CONSULTA_AGENDADA_CUIDADO_CONTINUADO,
        )

        /**
         * Professional attendance types that close a linked agendamento only when the conditions
         * in atendimentoConcluiAgendamento hold.
         */
        private val tiposAtendimentoProfissionalConcluemAgendamento = setOf(
            ATENDIMENTO_PROCEDIMENTOS,
            VACINACAO,
        )
    }
}
