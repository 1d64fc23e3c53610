/*
 * Spring service that records individual registration forms for citizens through the e-SUS
 * integration service and then runs the follow-up work for each save. Every save path follows the
 * same order. It converts or rebuilds a form, saves it under the current transport version, and
 * reloads the citizen by the new form's uuid. Only then does it update the citizen's group and
 * audit the old and new forms. The reload must come after the save, because every later step reads
 * the citizen returned by that query. Besides saving, the service duplicates a citizen with its
 * satellite data, records registration refusals and exposes a few lookup queries.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.gov.bradebex.esus.model.cds.cadastroindividual.CdsCadastroIndividual
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.CadastroIndividualIntegrationEsusService
import br.ufsc.bridge.pec.backend.integration.CidadaoFciEsusService
import br.ufsc.bridge.pec.backend.integration.CuidadoCompartilhadoIntegrationEsusService
import br.ufsc.bridge.pec.backend.integration.exception.LoadTransmissibleEsusException
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CondicoesDeSaudeThriftDto
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService
import br.ufsc.bridge.pec.backend.module.cidadao.auditor.CidadaoFciAuditorSave
import br.ufsc.bridge.pec.backend.module.cidadao.auditor.InformacoesNaoProcessadasAfterSaveDto
import br.ufsc.bridge.pec.backend.module.cidadao.auditor.InformacoesNaoProcessadasBeforeSaveDto
import br.ufsc.bridge.pec.backend.module.cidadao.command.AgendamentosFuturosCidadaoCancelar
import br.ufsc.bridge.pec.backend.module.cidadao.command.CdsCadastroIndividualByUuidUltimaFichaQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoBasicoByCpfCnsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByUuidUltimaFichaQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoDuplicate
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoFlagsCadsusUpdate
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoInformacoesNaoProcessadasSave
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosByCpfCnsDnvNisQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosByIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.FiltroDocumentosCidadaoInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.VinculacaoCidadaoTerritorioInput
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoConverter
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoFciCadsusConverter
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoRecusaConverter
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.backend.module.territorio.model.TerritorioCabecalhoFichaDto
import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.territorio.CidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaudeEnum

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Implements CidadaoFciEsusService, and every collaborator comes in through the constructor.
 */
@Service
class CidadaoFciService(
    private val cadastroIndividualIntegrationEsusService: CadastroIndividualIntegrationEsusService,
    private val cidadaoAldeadoService: CidadaoAldeadoService,
    private val cidadaoConverter: CidadaoConverter,
    private val cidadaoFciCadsusConverter: CidadaoFciCadsusConverter,
    private val cidadaoByUuidUltimaFichaQuery: CidadaoByUuidUltimaFichaQuery,
    private val cidadaoInformacoesNaoProcessadasSave: CidadaoInformacoesNaoProcessadasSave,
    private val cidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery: CidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery,
    private val agendamentosFuturosCidadaoCancelar: AgendamentosFuturosCidadaoCancelar,
    private val cidadaoBasicoByCpfCnsQuery: CidadaoBasicoByCpfCnsQuery,
    private val cdsCadastroIndividualByUuidUltimaFichaQuery: CdsCadastroIndividualByUuidUltimaFichaQuery,
    private val situacaoRuaService: SituacaoDeRuaService,
    private val informacoesSocioEconomicasService: InformacoesSocioEconomicasService,
    private val informacoesSociodemograficasService: InformacoesSociodemograficasService,
    private val condicoesSaudeAutorreferidasService: CondicoesSaudeAutorreferidasService,
    private val cidadaoDuplicate: CidadaoDuplicate,
    private val cidadaoFlagsCadsusUpdate: CidadaoFlagsCadsusUpdate,
    private val cidadaoByIdQuery: CidadaosByIdsQuery,
    private val cidadaoFciAuditor: CidadaoFciAuditorSave,
    private val agendaService: AgendaService,
    private val cuidadoCompartilhadoIntegrationEsusService: CuidadoCompartilhadoIntegrationEsusService,
    private val cidadaoRecusaConverter: CidadaoRecusaConverter,
    private val cidadaosByCpfCnsDnvNisQuery: CidadaosByCpfCnsDnvNisQuery,
    private val unidadeSaudeService: UnidadeSaudeService,
    private val cidadaoGrupoService: CidadaoGrupoService,
    private val flags: Flags
) : CidadaoFciEsusService {

    // The logger is named after the CidadaoFciEsusService interface rather than this class, so its
    // entries appear under that category.
    private val logger = LoggerFactory.getLogger(CidadaoFciEsusService::class.java)

    // Runs in one transaction, so a runtime exception anywhere below, such as the error() when the
    // reload fails, marks the whole save for rollback.
    @Transactional
    fun salvarCidadao(
        input: CidadaoInput,
        userPrincipal: UserPrincipal
    ): Cidadao {

        // 🔹 GESTÃO DE DOCUMENTOS
        if (flags.isEnabled(FlagPath.GESTAO_DOCUMENTO_CIDADAO)) {
            // Documents are removed only when an existing citizen is edited and the input lists
            // documents to remove, and this happens before the citizen is loaded.
            if (input.id != null && input.documentosToRemove != null) {
                removerDocumentosAssociados(input.id, input.documentosToRemove)
            }
        }

        // May be null on the access, and it is forced with !! at conversion, so an access without
        // a municipality fails there with a NullPointerException.
        val codigoIbge = userPrincipal.acesso.municipioIbge
        val versaoAtual = TransportVersionEnum.getCurrent().asString()

        // 🔹 CARREGA CIDADÃO ANTES
        val cidadaoAntes = input.id?.let { idCidadao ->
            cidadaoByIdQuery.execute(setOf(idCidadao)).firstOrNull()
        }

        // The previous form is loaded only for an existing citizen that has a last-form uuid. When
        // the load fails, the audit receives null as the old form.
        val cadastroIndividualAntigo = cidadaoAntes?.uuidUltimaFicha
            ?.let { loadCadastroIndividualOrNull(it) }

        // Snapshot taken before the save. It is compared with the after-save values in the audit,
        // and its CNS decides whether the online schedule is updated.
        val informacoesNaoProcessadasBeforeSave = InformacoesNaoProcessadasBeforeSaveDto(
            cidadaoAntes?.cns,
            cidadaoAntes?.telefoneContato,
            cidadaoAntes?.telefoneResidencial,
            cidadaoAntes?.stCompartilhaProntuario
        )

        // 🔹 DETERMINAÇÃO DE APS
        val isTipoAps =
            userPrincipal.acesso.estabelecimentoSaudeTipoCoMs
                ?.let { TipoUnidadeSaudeEnum.isAps(it) } ?: false

        // Both the APS unit type and this resource are needed for the access itself to count as
        // APS.
        val hasRecursoCadastroAps =
            AuthContext.from(userPrincipal).hasAccess(
                Resources.gestaoCadastro.cidadao.cadastrar.cadastroIndividualAPS,
            )

        // Mantém o vínculo informado quando o acesso é APS com recurso de cadastro APS
        // ou quando o núcleo familiar mais recente é de unidade APS; caso contrário,
        // vincula o cidadão ao usuário logado.
        val isAps = isTipoAps && hasRecursoCadastroAps

        // For a new citizen the id is null, so only isAps decides. For example, an access at a
        // non-APS unit editing a citizen whose latest family nucleus is at an APS unit still keeps
        // the input's link.
        val devePreservarVinculo = isAps || existsRecordApsOnNucleoFamiliar(cidadaoAntes?.id)

        val inputParaConverter =
            if (devePreservarVinculo) input
            else comVinculoByUsuarioLogado(input, userPrincipal)

        // 🔹 CONVERSÃO E PERSISTÊNCIA
        val cadastroIndividualNovo =
            cidadaoConverter.convertToCadastroIndividualThriftDto(
                inputParaConverter,
                codigoIbge!!
            )

        // The new form's uuid becomes the citizen's last-form uuid, and the query below finds the
        // citizen through it.
        cadastroIndividualIntegrationEsusService.saveCadastroIndividual(
            cadastroIndividualNovo,
            versaoAtual
        )

        // If no citizen is linked to the new uuid, the save aborts with an IllegalStateException
        // and the transaction rolls back.
        val cidadaoDepois = cidadaoByUuidUltimaFichaQuery.execute(cadastroIndividualNovo.uuid)
            ?: error("Falha ao recuperar cidadão após persistência do cadastro: ${cadastroIndividualNovo.uuid}")

        salvarInformacoesNaoProcessadas(cidadaoDepois, input)

        // Assumes the reloaded citizen has an id, since it was just read back from storage.
        cidadaoGrupoService.updateLastCidadaoGrupo(cidadaoDepois.id!!)

        // faleceu is a nullable Boolean, so both null and false skip the death handling.
        if (cidadaoDepois.faleceu == true) {
            processarCidadaoFaleceu(cidadaoDepois, userPrincipal)
        }

        // Runs only when an existing citizen gains a CNS in this save. For example, an old CNS of
        // null or blank and a filled new CNS triggers it, while a brand-new citizen never does
        // because cidadaoAntes is null.
        if (cidadaoAntes != null &&
            informacoesNaoProcessadasBeforeSave.oldCns.isNullOrBlank() &&
            !cidadaoDepois.cns.isNullOrBlank()
        ) {
            processarAgendaOnline(cidadaoDepois)
        }

        val informacoesNaoProcessadasAfterSave =
            InformacoesNaoProcessadasAfterSaveDto(
                cidadaoDepois.cns,
                cidadaoDepois.telefoneContato,
                cidadaoDepois.telefoneResidencial,
                cidadaoDepois.stCompartilhaProntuario
            )

        // The last argument is false here, while the paths that rebuild from the previous form
        // pass true.
        cidadaoFciAuditor.audit(
            cadastroIndividualAntigo,
            cadastroIndividualNovo,
            cidadaoDepois.id!!,
            informacoesNaoProcessadasBeforeSave,
            informacoesNaoProcessadasAfterSave,
            userPrincipal,
            false
        )

        return cidadaoDepois
    }

   // Only LoadTransmissibleEsusException is turned into null after logging. Any other exception
   // from the load still propagates to the caller.
   internal fun loadCadastroIndividualOrNull(uuid: String): CadastroIndividualThriftDto? {
    return try {
        cadastroIndividualIntegrationEsusService.loadCadastroIndividual(uuid)
    } catch (e: LoadTransmissibleEsusException) {
        logger.error("Erro ao carregar o cadastro individual de uuid $uuid", e)
        null
    }
}

    // Rebuilds the form from the citizen's last one instead of from user input. Here a load
    // failure is not caught, and a null result fails at the !! below.
    @Transactional
    fun salvarCidadaoCadsusFci(
        cidadaoAntes: Cidadao,
        userPrincipal: UserPrincipal
    ) {
        val versaoAtual = TransportVersionEnum.getCurrent().asString()

        val uuidUltimaFicha = cidadaoAntes.uuidUltimaFicha

        // Built from three values, so the record-sharing status is left to the constructor's
        // default on both the before and after snapshots.
        val informacoesNaoProcessadasBeforeSave = InformacoesNaoProcessadasBeforeSaveDto(
            cidadaoAntes.cns,
            cidadaoAntes.telefoneContato,
            cidadaoAntes.telefoneResidencial,
        )

        val cadastroAntigo = cadastroIndividualIntegrationEsusService
            .loadCadastroIndividual(uuidUltimaFicha)

        // Throws a NullPointerException when no previous form exists for the citizen's last-form
        // uuid.
        val novoCadastro =
            cidadaoFciCadsusConverter.convert(
                cadastroAntigo!!,
                cidadaoAntes
            )

        cadastroIndividualIntegrationEsusService.saveCadastroIndividual(
            novoCadastro,
            versaoAtual
        )

        val cidadaoDepois = cidadaoByUuidUltimaFichaQuery.execute(novoCadastro.uuid)
            ?: error("Falha ao recuperar cidadão após persistência do cadastro: ${novoCadastro.uuid}")

        // The citizen is always an existing one here, so only the CNS change from blank to filled
        // is checked before updating the online schedule.
        if (informacoesNaoProcessadasBeforeSave.oldCns.isNullOrBlank() &&
            !cidadaoDepois.cns.isNullOrBlank()
        ) {
            processarAgendaOnline(cidadaoDepois)
        }

        cidadaoGrupoService.updateLastCidadaoGrupo(cidadaoDepois.id!!)

        val informacoesNaoProcessadasAfterSave = InformacoesNaoProcessadasAfterSaveDto(
            cidadaoDepois.cns,
            cidadaoDepois.telefoneContato,
            cidadaoDepois.telefoneResidencial,
        )

        cidadaoFciAuditor.audit(
            cadastroAntigo,
            novoCadastro,
            cidadaoDepois.id!!,
            informacoesNaoProcessadasBeforeSave,
            informacoesNaoProcessadasAfterSave,
            userPrincipal,
            true,
        )
    }

    /**
     * Carries the smoking answer given in an attendance into the citizen's record: a new form in the
     * chain of the citizen's last one (see salvarCidadaoCadsusFci), with the smoking condition
     * answered, saved under the current transport version and audited.
     */
    @Transactional
    fun atualizarTabagismoFci(cidadao: Cidadao, fumante: Boolean, userPrincipal: UserPrincipal) {
        val informacoesNaoProcessadasBeforeSave = InformacoesNaoProcessadasBeforeSaveDto(
            cidadao.cns,
            cidadao.telefoneContato,
            cidadao.telefoneResidencial,
        )
        // A missing previous form aborts with an IllegalStateException that names the uuid, rather
        // than failing at a !!.
        val cadastroAntigo = cadastroIndividualIntegrationEsusService.loadCadastroIndividual(cidadao.uuidUltimaFicha)
            ?: error("Ficha de cadastro individual não encontrada: ${cidadao.uuidUltimaFicha}")
        val novoCadastro = cidadaoFciCadsusConverter.convert(cadastroAntigo, cidadao)
        // If the converter produced no health conditions, a fresh DTO is created with only the
        // smoking status set; otherwise the converted conditions are kept and only that field
        // changes.
        novoCadastro.condicoesDeSaude = (novoCadastro.condicoesDeSaude ?: CondicoesDeSaudeThriftDto()).apply { statusEhFumante = fumante }

        cadastroIndividualIntegrationEsusService.saveCadastroIndividual(novoCadastro, TransportVersionEnum.getCurrent().asString())

        val cidadaoDepois = cidadaoByUuidUltimaFichaQuery.execute(novoCadastro.uuid)
            ?: error("Falha ao recuperar cidadão após persistência do cadastro: ${novoCadastro.uuid}")
        cidadaoGrupoService.updateLastCidadaoGrupo(cidadaoDepois.id!!)
        cidadaoFciAuditor.audit(
            cadastroAntigo,
            novoCadastro,
            cidadaoDepois.id!!,
            informacoesNaoProcessadasBeforeSave,
            InformacoesNaoProcessadasAfterSaveDto(cidadaoDepois.cns, cidadaoDepois.telefoneContato, cidadaoDepois.telefoneResidencial),
            userPrincipal,
            true,
        )
    }

    // Stores whether the CPF and the CNS were confirmed by CADSUS, delegating entirely to the
    // update command.
    fun atualizarFlagsCadsus(cidadaoId: Long, hasCpfCadsus: Boolean, hasCnsCadsus: Boolean) =
        cidadaoFlagsCadsusUpdate.execute(cidadaoId, hasCpfCadsus, hasCnsCadsus)

    @Transactional
    fun duplicate(cidadaoId: Long): Long {
        // The citizen row is copied first to obtain the new id, and each satellite service then
        // copies its data from the old id to the new one, all inside this transaction.
        val novoCidadaoId: Long = cidadaoDuplicate.execute(cidadaoId)

        situacaoRuaService.duplicate(cidadaoId, novoCidadaoId)
        condicoesSaudeAutorreferidasService.duplicate(cidadaoId, novoCidadaoId)
        informacoesSocioEconomicasService.duplicate(cidadaoId, novoCidadaoId)
        informacoesSociodemograficasService.duplicate(cidadaoId, novoCidadaoId)
        cidadaoAldeadoService.duplicate(cidadaoId, novoCidadaoId)

        return novoCidadaoId
    }

    // Delegates to the save command, which receives both the persisted citizen and the raw input.
    fun salvarInformacoesNaoProcessadas(
        cidadao: Cidadao,
        input: CidadaoInput
    ) =
        cidadaoInformacoesNaoProcessadasSave.execute(cidadao, input)

    // Splits the documents by trimmed length and sends each group to its own group-service
    // removal.
    fun removerDocumentosAssociados(cidadaoId: Long, documentosAssociados: Set<String>) {

        // A value whose trimmed length is 11 is treated as a CPF. The set keeps the original,
        // untrimmed strings, so " 12345678901 " is passed on with its spaces.
        val cpfSet = documentosAssociados.filter { it.trim().length == 11 }.toSet()
        cpfSet.isNotEmpty { cidadaoGrupoService.removeCPFsFromGroup(cidadaoId, it) }

        // Trimmed length 15 is treated as a CNS. Values of any other length match neither filter
        // and are ignored.
        val cnsSet = documentosAssociados.filter { it.trim().length == 15 }.toSet()
        cnsSet.isNotEmpty { cidadaoGrupoService.removeCNSsFromGroup(cidadaoId, it) }
    }

    fun processarCidadaoFaleceu(cidadao: Cidadao, userPrincipal: UserPrincipal) {
        // Future appointments are cancelled from the date of death onward, with the automatic
        // death justification, only when a death date is recorded.
        if (cidadao.dataObito != null) {
            agendamentosFuturosCidadaoCancelar.execute(
                userPrincipal.acesso.id,
                userPrincipal.usuario.id,
                cidadao.id!!,
                DateUtils.asLocalDate(cidadao.dataObito!!),
                JustificativaCancelamentoOption.JUSTIFICATIVA_AUTOMATICA_OBITO
            )
        }

        // Atualiza status do cuidado compartilhado
        cuidadoCompartilhadoIntegrationEsusService.updateStatusCuidadoCompartilhadoByCidadaoFaleceu(
            cidadao.id!!,
            cidadao.faleceu
        )
    }

    fun loadCidadaoBasicoByCpfCns(cidadaosCpfCns: Set<String>): List<CidadaoBasicoDto> {
        return cidadaoBasicoByCpfCnsQuery.execute(cidadaosCpfCns)
    }

    // Also used by existsRecordApsOnNucleoFamiliar, which reads only the first entry of the
    // result.
    fun loadCidadaoNucleoFamiliarMaisRecente(cidadaoIds: Set<Long>): List<CidadaoNucleoFamiliar> {
        return cidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery.execute(cidadaoIds)
    }

    fun loadCdsCadIndividualByCidadaoUuidFicha(cidadaosUuidFicha: Set<String>): List<CdsCadastroIndividual> {
        return cdsCadastroIndividualByUuidUltimaFichaQuery.execute(cidadaosUuidFicha)
    }

    // updateAgendado returns the ids of the appointments it changed, and only those ids are marked
    // for online schedule update.
    private fun processarAgendaOnline(cidadao: Cidadao) {

        val agendadosIds = agendaService.updateAgendado(cidadao)

        if (agendadosIds.isEmpty()) {
            return
        }

        agendaService.marcarAgendamentoAtualizacaoAgendaOnline(agendadosIds)
    }

    // Records a refusal of registration as a form built from the logged-in user's unit, CNS, CBO
    // and team. The citizen id may be null and is passed through unchanged.
    @Transactional
    fun recusarCadastro(cidadaoId: Long?, userPrincipal: UserPrincipal) {
        val versaoAtual = TransportVersionEnum.getCurrent().asString()

        val territorioFicha = TerritorioCabecalhoFichaDto(
            userPrincipal.acesso.unidadeSaudeCnes,
            userPrincipal.usuario.cns,
            userPrincipal.acesso.cboCodigo2002,
            userPrincipal.acesso.equipeIne
        )

        val thriftDto =
            cidadaoRecusaConverter.convertToCadastroIndividualThriftDto(
                cidadaoId,
                territorioFicha,
                userPrincipal.acesso.municipioIbge
            )

        cadastroIndividualIntegrationEsusService.saveCadastroIndividual(thriftDto, versaoAtual)

        // The audit is tied to the saved refusal form through its uuid. No citizen is reloaded in
        // this path.
        cidadaoFciAuditor.auditRecusa(cidadaoId, thriftDto.uuid, userPrincipal)
    }

    fun loadCidadaosByCpfCnsDnvNis(filtro: FiltroDocumentosCidadaoInput): List<Cidadao> =
        cidadaosByCpfCnsDnvNisQuery.execute(filtro)

    // Returns false at each missing link: a null id, no family nucleus or CNES, and no unit or
    // type code. Only the first nucleus and the first unit found are considered.
    fun existsRecordApsOnNucleoFamiliar(cidadaoId: Long?): Boolean {

        if (cidadaoId == null) {
            return false
        }

        val cnes = loadCidadaoNucleoFamiliarMaisRecente(setOf(cidadaoId))
            .firstOrNull()
            ?.cnes
            ?: return false

        val tipoCodigoMs = unidadeSaudeService.getUnidadesSaudeByCnes(setOf(cnes), true)
            .firstOrNull()
            ?.tipo
            ?.codigoMs
            ?: return false

        return TipoUnidadeSaudeEnum.isAps(tipoCodigoMs)
    }

    // Replaces the link's unit CNES, team INE, professional CNS and CBO with the logged-in user's
    // values through the first four positional parameters of copy, and keeps the rest of an
    // existing link.
    private fun comVinculoByUsuarioLogado(
        cidadaoInput: CidadaoInput,
        user: UserPrincipal
    ): CidadaoInput {

        val vinculoCidadaoTerritorio = cidadaoInput.vinculacaoCidadaoTerritorio

        val vinculoInput =
            vinculoCidadaoTerritorio?.copy(
                user.acesso.unidadeSaudeCnes,
                user.acesso.equipeIne,
                user.usuario.cns ?: "",
                user.acesso.cboCodigo2002
            ) ?: VinculacaoCidadaoTerritorioInput(
                user.acesso.unidadeSaudeCnes,
                user.acesso.equipeIne,
                user.usuario.cns ?: "",
                user.acesso.cboCodigo2002,
                null,
                null,
                null,
                null
            )

        return cidadaoInput.copy(
            vinculacaoCidadaoTerritorio = vinculoInput
        )
    }
}
