/*
 * Finalizes one individual attendance by loading the professional attendance and its parent
 * attendance, marking both as done, and handing each section of the input to its own save command
 * or service. The single method runs in a fixed order: derived flags come first (CBO, observação
 * status, pre-natal status), then the sections. Problems, pre-natal status and the
 * food-consumption marker id produced by earlier steps feed later ones. Both entities are changed
 * in memory throughout and persisted together at the end. The returned DTO carries both entities
 * and the ids of any appointments created during finalization.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoObservacaoByAtendimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.AtendimentoObservacaoSave
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command.AntecedenteSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.service.AvaliacaoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.service.ProblemasCondicoesService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.FinalizacaoAtendimentoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command.CondutaSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.command.ObjetivoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.command.PlanoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.service.SubjetivoAtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.RegistrosVacinacaoSave
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.VacinacaoByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.VacinacaoSave
import br.ufsc.bridge.pec.backend.module.cbo.command.CodigoCboByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FinalizarAtendIndividualDto
import br.ufsc.bridge.pec.backend.module.lembrete.command.LembreteSave
import br.ufsc.bridge.pec.backend.module.medicao.command.MedicaoAnteriorSave
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService
import br.ufsc.bridge.pec.backend.module.sinan.service.NotificacaoSinanService
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository
import java.util.Date

/**
 * Spring bean with no state of its own beyond injected collaborators, so all state for a call
 * lives in local variables of execute.
 */
@Repository
class AtendimentoIndividualSave(
    private val dao: DAO,
    private val problemasCondicoesService: ProblemasCondicoesService,
    private val antecedenteSave: AntecedenteSave,
    private val subjetivoAtendimentoService: SubjetivoAtendimentoService,
    private val objetivoSave: ObjetivoSave,
    private val medicaoAnteriorSave: MedicaoAnteriorSave,
    private val avaliacaoService: AvaliacaoService,
    private val planoSave: PlanoSave,
    private val finalizacaoAtendimentoSave: FinalizacaoAtendimentoSave,
    private val receitaMedicamentoService: ReceitaMedicamentoService,
    private val lembreteSave: LembreteSave,
    private val preNatalService: PreNatalService,
    private val vacinacaoSave: VacinacaoSave,
    private val registrosVacinacaoSave: RegistrosVacinacaoSave,
    private val codigoCboByLotacaoIdQuery: CodigoCboByLotacaoIdQuery,
    private val cboService: CboService,
    private val atedimentoObservacaoSave: AtendimentoObservacaoSave,
    private val condutaSave: CondutaSave,
    private val atendimentoObservacaoByAtendimentoIdQuery: AtendimentoObservacaoByAtendimentoIdQuery,
    private val atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery: AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery,
    private val vacinacaoByAtendimentoProfissionalIdQuery: VacinacaoByAtendimentoProfissionalIdQuery,
    private val regulacaoService: RegulacaoService,
    private val notificacaoSinanService: NotificacaoSinanService
) {

    /**
     * Finalizes the attendance with the given id and returns the updated entities plus any created
     * appointment ids. Throws if the professional attendance has no parent attendance.
     * isRetificacao keeps the parent attendance's status and timestamp unchanged. isRegistroTardio
     * and the observação flags are passed on to the section saves.
     */
    fun execute(
        input: AtendimentoIndividualInput,
        userPrincipal: UserPrincipal,
        dataFinalizarAtendimento: Date,
        atendimentoProfissionalId: Long,
        isRegistroTardio: Boolean = false,
        isRetificacao: Boolean = false
    ): FinalizarAtendIndividualDto {
        val atendimentoProfissional = dao.safeFind(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        // The parent attendance is loaded again by its id through the DAO rather than used
        // straight from the association.
        val atendimento = atendimentoProfissional.atendimento.notNull {
            dao.safeFind(Atendimento::class.java, it.id)
        }
        if (atendimento == null) throw RuntimeException("Atendimento profissional não possui atendimento associado.")

        val prontuarioGrupoId = atendimento.prontuario.prontuarioGrupo.id
        val lotacaoId = atendimentoProfissional.lotacao.id
        // getValue throws if the returned map has no entry for this lotação, so a lotação without
        // a CBO code aborts the whole finalization.
        val codigoCboLotacao = codigoCboByLotacaoIdQuery.execute(listOf(lotacaoId)).getValue(lotacaoId)
        val isMedicoOuEnfermeiro = cboService.isCboMedicoOuEnfermeiro(codigoCboLotacao)
        val tipoAtendimentoProfissional = TipoAtendimentoProfissionalEnum.getById(
            atendimentoProfissional.tipoAtendimentoProfissional.id
        )

        val atendimentoObservacao = atendimentoObservacaoByAtendimentoIdQuery.execute(atendimento.id)
        // Destructuring is positional (componentN), so these four names must stay in the same
        // order as the properties of AtendimentoObservacaoStatus, or the flags will silently swap.
        val (
            isPrimeiroAtendimentoObservacao,
            hasObservacao,
            isObservacao,
            isProfissionalResponsavel
        ) = AtendimentoObservacaoStatus.from(
            responsavelObservacao = atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery.execute(
                atendimentoObservacao?.id,
                userPrincipal.acesso.id
            ),
            atendimentoObservacao = atendimentoObservacao,
            isPlanoObservacao = input.plano?.isObservacao
        )

        // The review status is cleared on every finalization, including retificações, unlike the
        // status change just below.
        atendimento.statusRevisaoAtendimento = null
        // The attendance status and last-change time are only updated when this is not a
        // retificação.
        isRetificacao.isFalse {
            atendimento.statusAtendimento = dao.getReference(
                StatusAtendimento::class.java,
                StatusAtendimentoDbEnum.ATENDIMENTO_REALIZADO.id
            )
            atendimento.ultimaAlteracaoStatusEm = dataFinalizarAtendimento.toInstant()
        }
        // The professional attendance's status is set by a fixed id on every call, whatever the
        // flags.
        atendimentoProfissional.statusAtendimentoProfissional = dao.getReference(
            StatusAtendimentoProfissional::class.java,
            2L
        )
        atendimentoProfissional.dataHorarioFim = dataFinalizarAtendimento
        // These branches are exclusive: a first observação attendance gets the observação record,
        // and only otherwise does an odontological one get its AtendimentoProfissionalOdonto row.
        // So an odontological first observação creates no odonto row.
        if (isPrimeiroAtendimentoObservacao) {
            atedimentoObservacaoSave.execute(atendimentoProfissional.id, isRegistroTardio)
        } else if (
            tipoAtendimentoProfissional == TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO
        ) {
            AtendimentoProfissionalOdonto().also { atendProfOdonto ->
                atendProfOdonto.atendimentoProfissional = atendimentoProfissional
                dao.persist(atendProfOdonto)
            }
        }
        input.antecedentes.notNull {
            antecedenteSave.execute(it, atendimentoProfissional, prontuarioGrupoId, isObservacao)
        }
        input.subjetivo.notNull {
            subjetivoAtendimentoService.save(it, atendimentoProfissional)
        }
        val problemasCondicoesAvaliadas = input.avaliacao?.problemasCondicoesAvaliadas
        val dum = input.objetivo?.medicoes?.dum
        // Computed before the objetivo and problem saves because both the problem save and the
        // avaliação save need it. isContinuacaoObservacao example: isObservacao true and first
        // observação true gives false; isObservacao true and first false gives true.
        val preNatalSaveStatus = preNatalService.computePreNatalSaveStatus(
            atendimentoId = input.id,
            problemasCondicoesAvaliadas = problemasCondicoesAvaliadas,
            isMedicoOuEnfermeiro = isMedicoOuEnfermeiro,
            prontuarioId = atendimento.prontuario.id,
            dum = dum,
            isContinuacaoObservacao = isObservacao && !isPrimeiroAtendimentoObservacao
        )
        // Only the third component, the food-consumption marker id, is used; it is attached to the
        // professional attendance just before persisting.
        val (_, _, marcadorConsumoAlimentarId) = objetivoSave.execute(
            ObjetivoSaveInput(input.objetivo, input.preNatal),
            atendimentoProfissional,
            dataFinalizarAtendimento.toInstant(),
            prontuarioGrupoId,
        )
        // When the block does not produce a result, an empty set is used, so the avaliação always
        // receives a non-null problems result.
        val problemasCondicoesSaveResult = input.problemasECondicoes.isNotEmpty {
            problemasCondicoesService.save(
                problemas = it,
                atendimentoProfissionalId = atendimentoProfissional.id,
                prontuarioGrupoId = prontuarioGrupoId,
                atendimentoId = atendimento.id,
                preNatalSaveStatus = preNatalSaveStatus,
                dum = dum,
                isMedicoOuEnfermeiro = isMedicoOuEnfermeiro
            )
        } ?: emptySet()
        // Must run after the problem save, since its input includes that save's result.
        input.avaliacao.notNull {
            avaliacaoService.save(
                avaliacaoSaveInput = AvaliacaoSaveInput(
                    avaliacaoInput = it,
                    preNatal = input.preNatal,
                    dum = dum,
                    problemasCondicoesSaveResult = problemasCondicoesSaveResult,
                    preNatalSaveStatus = preNatalSaveStatus
                ),
                atendimentoProfissional = atendimentoProfissional,
                prontuarioGrupoId = prontuarioGrupoId,
                isMedicoOuEnfermeiro = isMedicoOuEnfermeiro,
                isObservacao = isObservacao
            )
            // The SINAN notification is saved only inside the avaliação branch, so without an
            // avaliação no notification is stored.
            it.notificacaoSinan.notNull { notificacaoSinan ->
                notificacaoSinanService.salvarNotificacaoAtendimento(atendimentoProfissional, notificacaoSinan)
            }
        }
        input.medicoesAnteriores.notNull {
            medicaoAnteriorSave.execute(it, atendimentoProfissional)
        }
        input.plano.notNull {
            planoSave.execute(it, atendimentoProfissional, atendimento, hasObservacao, isRegistroTardio)
        }
        val resultadoFinalizacao = input.finalizacao.notNull {
            finalizacaoAtendimentoSave.execute(it, atendimentoProfissional, atendimento, userPrincipal, isObservacao)
        }
        // Every listed medication is interrupted at the same finalization instant used for the
        // attendance end time.
        input.medicamentoInterromper?.forEach {
            receitaMedicamentoService.interromper(it, dataFinalizarAtendimento.toInstant())
        }
        input.lembretes.notNull {
            lembreteSave.execute(it, atendimentoProfissional.id, atendimento.id, isRegistroTardio)
        }
        // Reuses the vaccination record already tied to this professional attendance, or creates
        // one, so repeated records in one attendance share a single vaccination.
        input.registrosVacinacao.isNotEmpty {
            val vacinacao = vacinacaoByAtendimentoProfissionalIdQuery.execute(atendimentoProfissional.id)
                ?: vacinacaoSave.execute(atendimento.prontuario, atendimentoProfissional)
            registrosVacinacaoSave.execute(it, vacinacao, atendimentoProfissional, true, userPrincipal)
        }
        // True if any shared-care entry is a referral; a null plano or list counts as false.
        val hasCompartilhamentoEncaminhamento =
            input.plano?.compartilhamentosCuidado?.any { compartilhamentoCuidado ->
                compartilhamentoCuidado.isEncaminhamento
            } ?: false
        // Combines the flag above with specialized external referrals. Example: no shared-care
        // referral and two specialized referrals gives true; plano null gives false.
        val hasEncaminhamentosExternosEspecializados =
            hasCompartilhamentoEncaminhamento || (input.plano?.encaminhamentosExternosEspecializados?.isNotEmpty() ?: false)
        // Conducts from the plano's external referrals and from finalização are merged in one
        // call; missing collections become empty sets.
        condutaSave.execute(
            condutasEncaminhamentoExterno = input.plano?.encaminhamentosExternos ?: emptySet(),
            condutasFinalizacao = input.finalizacao.condutas?.toSet() ?: emptySet(),
            atendimentoProfissionalId = atendimentoProfissional.id,
            observacaoId = atendimentoObservacao?.id,
            mantidoNaLista = input.finalizacao.desfechoAtendimento.manterCidadaoLista,
            hasEncaminhamentosExternosEspecializados = hasEncaminhamentosExternosEspecializados,
            isResponsavelObservacao = isProfissionalResponsavel,
            isObservacao = isObservacao,
            isRegistroTardio = isRegistroTardio,
        )
        // Runs after the plano and finalização saves, near the end of the sequence.
        regulacaoService.saveByAtendProfId(atendimentoProfissional.id, lotacaoId, prontuarioGrupoId)
        // Stamps the professional attendance with the current transport version string.
        atendimentoProfissional.versao = TransportVersionEnum.getCurrent().asString()
        // A null marker id clears the association rather than leaving an earlier value.
        atendimentoProfissional.marcadorConsumoAlimentar = marcadorConsumoAlimentarId?.let {
            dao.getReference(MarcadorConsumoAlimentar::class.java, it)
        }
        // Both entities are persisted only after all section saves have changed them.
        dao.persist(atendimentoProfissional)
        dao.persist(atendimento)
        // Empty when finalization produced no result, so the DTO never carries a null set.
        val agendamentosIds = resultadoFinalizacao?.agendamentosIds ?: setOf()
        return FinalizarAtendIndividualDto(
            atendProf = atendimentoProfissional,
            atendimento = atendimento,
            agendamentosCriadosIds = agendamentosIds
        )
    }

}
