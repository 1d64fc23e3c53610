/*
 * Builds the list of audit entries for the plan section of an attendance by comparing the current
 * PlanoInput with what was stored for an earlier professional attendance. getFieldListBuilder
 * loads the earlier CIAP and procedure evolutions once and passes them to the CIAP and procedure
 * helpers. The description, orientation and CID 11 helpers each look up their own earlier data by
 * the same id. Request, referral and shared-care entries depend only on the current input, through
 * boolean checks. The class holds no mutable state; its only collaborators are the injected
 * services, auditors and flags.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.auditor

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.Orientacao
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFieldCompareDto
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFieldCompareMapDto
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFieldMapDto
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFieldStatusEnum
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaStatusMatchers
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.auditor.SolicitacaoExameCitopatologicoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.exame.auditor.SolicitacaoExameMamografiaAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.CiapPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.Cid11PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.ProcedimentosPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.model.OrientacaoPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.service.PlanoAtendimentoService
import br.ufsc.bridge.pec.backend.module.orientacao.service.OrientacaoService
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum
import kotlin.jvm.JvmOverloads
import org.springframework.stereotype.Component

/**
 * Spring component; every dependency comes in through the constructor and is only read.
 */
@Component
class PlanoAuditor(
    private val planoAtendimentoService: PlanoAtendimentoService,
    private val orientacaoService: OrientacaoService,
    private val solicitacaoExameCitopatologicoAuditor: SolicitacaoExameCitopatologicoAuditor,
    private val solicitacaoExameMamografiaAuditor: SolicitacaoExameMamografiaAuditor,
    private val flags: Flags,
) {

    @JvmOverloads
    fun getFieldListBuilder(
        input: PlanoInput?,
        previousAtendimentoProfissionalId: Long? = null,
        fieldStatus: AuditoriaFieldStatusEnum = AuditoriaFieldStatusEnum.ADICIONADO,
    ): DetalhesAuditoriaEventoFieldListBuilder {

        // Fetched once here and shared by the CIAP and procedure helpers, since both kinds of row
        // come from this same list; the elvis gives an empty list when the lookup yields null.
        val previousEvolucoesPlanoCiap =
            previousAtendimentoProfissionalId.notNull {
                planoAtendimentoService.getEvolucoesCiapByAtendimentoProfissionalId(
                    it,
                )
            }
                ?: listOf()

        // Destructuring takes the id comparison first and the observation comparison second,
        // matching the two CIAP labels below.
        val (ciapIdsToCompare, ciapObservacoesToCompare) =
            getCiapIdsAndObservacoesToCompare(
                input?.ciaps ?: listOf(),
                previousEvolucoesPlanoCiap,
            )

        val (procedimentoIdsToCompare, procedimentoObservacoesToCompare) =
            getProcedimentoIdsAndObservacoesToCompare(
                input?.procedimentos ?: listOf(),
                previousEvolucoesPlanoCiap,
            )

        // This helper receives the id rather than loaded rows, because its earlier data depends on
        // the CID 11 flag.
        val (cid11IdsToCompare, cid11ObservacoesToCompare) =
            getCid11IdsAndObservacoesToCompare(
                input?.cids11 ?: listOf(),
                previousAtendimentoProfissionalId,
            )

        // Collapsing to a set makes duplicate types count once; for example, types COMUM, COMUM
        // and OCI give {COMUM, OCI}, so common and OCI are true and high cost is false.
        val tiposSolicitacoesExames =
            input?.solicitacoesExame.orEmpty().map { it.tipoExame }.toSet()

        val hasSolicitacoesComum = tiposSolicitacoesExames.contains(TipoExameDbEnum.COMUM)
        val hasSolicitacoesAltoCusto =
            tiposSolicitacoesExames.contains(TipoExameDbEnum.ALTO_CUSTO)
        val hasSolicitacoesProcedOci = tiposSolicitacoesExames.contains(TipoExameDbEnum.OCI)

        // Exam and consultation requests are merged so that a single set of tipoSolicitacao values
        // drives the three e-SUS Regulação entries.
        val solicitacoesEsusRegulacao =
            (input?.solicitacoesExamesEsusRegulacao.orEmpty() +
                input?.solicitacoesConsultasEsusRegulacao.orEmpty())

        val tiposSolicitacoesEsusRegulacao =
            solicitacoesEsusRegulacao.map { it.tipoSolicitacao }.toSet()

        val hasSolicitacaoEsusRegulacaoExame =
            tiposSolicitacoesEsusRegulacao.contains(TipoSolicitacaoEnum.EXAME)
        val hasSolicitacaoEsusRegulacaoLaboratorio =
            tiposSolicitacoesEsusRegulacao.contains(TipoSolicitacaoEnum.LABORATORIO)
        val hasSolicitacaoEsusRegulacaoConsulta =
            tiposSolicitacoesEsusRegulacao.contains(TipoSolicitacaoEnum.CONSULTA)

        val hasRequisicaoCitopatologico =
            solicitacaoExameCitopatologicoAuditor.hasRequisicaoCitopatologico(input)

        val hasRequisicaoMamografia =
            solicitacaoExameMamografiaAuditor.hasRequisicaoMamografia(input)

        // Cytopathology and mammography share one SISCAN entry, so either one alone is enough to
        // set it.
        val hasRequisicaoSiscan =
            hasRequisicaoCitopatologico || hasRequisicaoMamografia

        // The first list holds the items whose isEncaminhamento is true and the second holds the
        // rest. For example, three items with one referral give a guide referral and a shared-care
        // entry.
        val (compartilhamentosCuidadoIsEncaminhamento, compartilhamentosCuidadoNotIsEncaminhamento) =
            input?.compartilhamentosCuidado
                .orEmpty()
                .partition { it.isEncaminhamento }

        // Shared care is reported when either cuidadosCompartilhado has items or any
        // compartilhamento is not a referral.
        val hasCuidadoCompartilhado =
            input?.cuidadosCompartilhado.orEmpty().isNotEmpty() ||
                compartilhamentosCuidadoNotIsEncaminhamento.isNotEmpty()

        // Either kind of external referral list being non-empty is enough.
        val hasEncaminhamentos =
            input?.encaminhamentosExternosEspecializados.orEmpty().isNotEmpty() ||
                input?.encaminhamentosExternos.orEmpty().isNotEmpty()

        val hasGuiaEncaminhamentos =
            compartilhamentosCuidadoIsEncaminhamento.isNotEmpty()

        // Each add(label) is paired with the condition call right after it, and the call order
        // here fixes the order of the entries. The description uses the html matcher, while the
        // other comparisons use the default matching.
        val state =
            DetalhesAuditoriaEventoFieldListBuilder()
                .add("Descrição")
                .ifMatchStatus(
                    getDescricoesToCompare(previousAtendimentoProfissionalId, input?.texto),
                    fieldStatus,
                    AuditoriaStatusMatchers.html,
                )
                .add("CIAP 2")
                .ifMatchStatus(ciapIdsToCompare, fieldStatus)
                .add("Observação CIAP 2")
                .ifMatchStatus(ciapObservacoesToCompare, fieldStatus)
                .add("CID 11")
                .ifMatchStatus(cid11IdsToCompare, fieldStatus)
                .add("Observação CID 11")
                .ifMatchStatus(cid11ObservacoesToCompare, fieldStatus)
                .add("SIGTAP")
                .ifMatchStatus(procedimentoIdsToCompare, fieldStatus)
                .add("Observação SIGTAP")
                .ifMatchStatus(procedimentoObservacoesToCompare, fieldStatus)
                .add("Prescrição de medicamentos")
                .ifNotNull(input?.prescricaoMedicamento)
                .add("Solicitação de exame comum")
                .ifTrue(hasSolicitacoesComum)
                .add("Requisição de exame no padrão SISCAN")
                .ifTrue(hasRequisicaoSiscan)
                .add("Solicitação de exame de alto custo")
                .ifTrue(hasSolicitacoesAltoCusto)
                .add("Solicitação de procedimento OCI")
                .ifTrue(hasSolicitacoesProcedOci)
                .add("Solicitação de exame e outros para o e-SUS Regulação")
                .ifTrue(hasSolicitacaoEsusRegulacaoExame)
                .add("Solicitação de laboratório para o e-SUS Regulação")
                .ifTrue(hasSolicitacaoEsusRegulacaoLaboratorio)
                .add("Solicitação de consulta para o e-SUS Regulação")
                .ifTrue(hasSolicitacaoEsusRegulacaoConsulta)
                .add("Emissão de atestado")
                .ifNotNull(input?.atestado)
                .add("Orientações")

        // The chain breaks here only to compute the orientations before continuing it with the
        // "Orientações" label added above.
        val orientacoes: List<OrientacaoPlanoInput> = input?.orientacoes.orEmpty()

        // The condition for "Orientações" must come first so it pairs with the label that ended
        // the chain above.
        return state
            .ifMatchStatus(
                getOrientacoesToCompare(orientacoes, previousAtendimentoProfissionalId),
                fieldStatus,
            )
            .add("Encaminhamentos")
            .ifTrue(hasEncaminhamentos)
            .add("Guia de encaminhamento")
            .ifTrue(hasGuiaEncaminhamentos)
            .add("Cuidado compartilhado")
            .ifTrue(hasCuidadoCompartilhado)
    }

    /**
     * The earlier description is null when there is no earlier id or no stored evolution; the
     * comparison then has only the current text.
     */
    private fun getDescricoesToCompare(
        previousAtendimentoProfissionalId: Long?,
        currentDescricao: String?,
    ): AuditoriaFieldCompareDto<String?> {
        val previousEvolucaoPlano =
            previousAtendimentoProfissionalId.notNull {
                planoAtendimentoService.getEvolucaoByAtendimentoProfissionalId(it)
            }

        return AuditoriaFieldCompareDto(
            previousEvolucaoPlano?.descricao,
            currentDescricao,
        )
    }

    /**
     * Earlier rows are mapped by ciap id and nota, and current inputs by ciapId and observacao, so
     * both sides are keyed the same way before the shared comparison.
     */
    private fun getCiapIdsAndObservacoesToCompare(
        currentCiaps: List<CiapPlanoInput>,
        previousEvolucoesPlanoCiap: List<EvolucaoPlanoCiap>,
    ): AuditoriaFieldCompareMapDto<Long, String?> {
        // The shared list also holds procedure rows, so only rows with a ciap are kept; this also
        // keeps the id lambda from reading a null ciap.
        val previousEvolucoesCiap = previousEvolucoesPlanoCiap.filter { it.ciap != null }

        val oldIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = previousEvolucoesCiap,
                id = { it.ciap.id },
                observacao = { it.nota },
            )

        val newIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = currentCiaps,
                id = { it.ciapId },
                observacao = { it.observacao },
            )

        // AuditoriaAtendimentoUtils turns the two maps into an id comparison and an observation
        // comparison.
        return AuditoriaAtendimentoUtils.getIdsAndObservacoesToCompare(oldIdsObservacaoToCompare, newIdsObservacaoToCompare)
    }

    private fun getProcedimentoIdsAndObservacoesToCompare(
        currentProcedimentos: List<ProcedimentosPlanoInput>,
        previousEvolucoesPlanoCiap: List<EvolucaoPlanoCiap>,
    ): AuditoriaFieldCompareMapDto<Long, String?> {
        // Mirrors the CIAP filter, keeping only rows that carry a procedure so the id lambda below
        // can read procedimento.id.
        val previousEvolucoesProcedimento = previousEvolucoesPlanoCiap.filter { it.procedimento != null }

        val oldIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = previousEvolucoesProcedimento,
                id = { it.procedimento.id },
                observacao = { it.nota },
            )

        val newIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = currentProcedimentos,
                id = { it.procedimentoId },
                observacao = { it.observacao },
            )

        return AuditoriaAtendimentoUtils.getIdsAndObservacoesToCompare(oldIdsObservacaoToCompare, newIdsObservacaoToCompare)
    }

    /**
     * Only descriptions are compared, as lists, so a change in content or order of the
     * orientations affects the comparison.
     */
    private fun getOrientacoesToCompare(
        currentObservacoes: List<OrientacaoPlanoInput>,
        previousAtendimentoProfissionalId: Long?,
    ): AuditoriaFieldCompareDto<List<String?>> {
        // With no earlier id, or a null result, the earlier side is an empty list.
        val previousOrientacoes: List<Orientacao> =
            previousAtendimentoProfissionalId.notNull {
                orientacaoService.getByAtendimentoProfissionalId(it)
            }
                ?: listOf()

        val previousOrientacoesToCompare = previousOrientacoes.map { it.descricao }
        val currentOrientacoesToCompare = currentObservacoes.map { it.descricao }

        return AuditoriaFieldCompareDto(
            previousOrientacoesToCompare,
            currentOrientacoesToCompare,
        )
    }

    /**
     * The CID 11 flag is read once and gates both sides.
     */
    private fun getCid11IdsAndObservacoesToCompare(
        currentCids11: List<Cid11PlanoInput>,
        previousAtendimentoProfissionalId: Long?,
    ): AuditoriaFieldCompareMapDto<Long, String?> {
        val isCid11Enabled = flags.isEnabled(FlagPath.CID11_MTC)

        // The service takes a set of ids, so the single earlier id is wrapped in setOf; when the
        // flag is off, null falls through to orEmpty.
        val previousEvolucoesPlanoCid11 =
            if (isCid11Enabled) {
                previousAtendimentoProfissionalId.notNull {
                    planoAtendimentoService.getEvolucoesPlanoCid11ByAtendimentoProfissionalId(setOf(it))
                }
            } else {
                null
            }.orEmpty()

        val oldIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = previousEvolucoesPlanoCid11,
                id = { it.cid11.id },
                observacao = { it.nota },
            )

        // The current CIAP inputs are also dropped when the flag is off, so both sides are empty
        // and no CID 11 difference can come from this comparison.
        val newIdsObservacaoToCompare =
            AuditoriaFieldMapDto(
                collection = if (isCid11Enabled) currentCids11 else listOf(),
                id = { it.cid11Id },
                observacao = { it.observacao },
            )

        // Same shared comparison as for CIAP and procedures, keyed by the CID 11 id with nota or
        // observacao as the observation.
        return AuditoriaAtendimentoUtils.getIdsAndObservacoesToCompare(oldIdsObservacaoToCompare, newIdsObservacaoToCompare)
    }
}
