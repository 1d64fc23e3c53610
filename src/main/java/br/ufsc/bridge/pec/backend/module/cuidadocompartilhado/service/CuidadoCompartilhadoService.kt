/*
 * Coordinates the shared-care feature: listing, reading, saving and printing shared-care records
 * and their evolutions, building the candidate lists (professionals, units, teams, CBOs, lotações)
 * a requester can share care with, and keeping statuses in step with a citizen's death. Most reads
 * hand straight off to one injected query object. The write paths (save, tornarseExecutante,
 * visualizarCuidadoCompartilhado, updateStatusCuidadoCompartilhadoByCidadaoFaleceu) run in a
 * transaction and chain persistence, status changes, auditing and notification in a fixed order.
 * The candidate-list methods share one pattern: decide from the PILOTO_VINCULACAO_CUIDADO flags
 * and the requester's team type which sources apply, run those queries, merge, de-duplicate, and
 * page the result in memory.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoFinalizacaoAuto
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.CuidadoCompartilhadoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.cbo.command.TipoCbo
import br.ufsc.bridge.pec.backend.module.cbo.model.CbosCuidadoCompartilhadoDto
import br.ufsc.bridge.pec.backend.module.cbo.model.CbosCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.cbo.model.CbosTrocaExecutanteCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.cbo.model.CompartilhamentoCuidadoCbosValidosEnum
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoFaleceuByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.auditor.CuidadoCompartilhadoAuditor
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CbosEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CbosListaCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CbosNaoVinculadosCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CbosVinculacaoEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CbosVinculacaoServicoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CidadaoByCuidadoCompartilhadoIdQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoEvolucaoPagingQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoFinalizacaoAutoPagingQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoFinalizacaoAutoSave
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoIdsByCidadaoIdAndStatusIdQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoPagingQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoPlanoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoSave
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.EquipesListaCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.EstabelecimentosListaCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.EstabelecimentosVinculacaoEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.EstabelecimentosVinculacaoServicoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.GuiaEncaminhamentoPlanoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.LotacoesEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.LotacoesSemEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.LotacoesVinculacaoEquipeQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.ProfissionaisListaCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.UpdateCuidadoFinalizacaoAutoByCuidadoCompartilhadoIdsCommand
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.UpdateStatusCuidadoCompartilhadoFinalizadoObitoCommand
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.UpdateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoQueryInput
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoUtils
import br.ufsc.bridge.pec.backend.module.equipe.service.EquipeService
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CbosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoEvolucoesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadosCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EquipesListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EstabelecimentosCuidadoCompartilhadoByCboIdQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EstabelecimentosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.ProfissionaisListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.SalvarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.JustificativaVisualizarProntuarioInput
import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.VisualizarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.model.LotacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudePayload
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoCuidadoCompartilhadoQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.RegistroImpressaoHistoricoDto
import br.ufsc.bridge.pec.backend.module.justificativa.service.JustificativaService
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator.VinculacaoServicoValidationUtils
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.util.newPage
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.report.JasperGeneratorBuilder
import br.ufsc.bridge.report.exception.JasperReportException

import java.time.Clock
import java.time.Instant

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Spring service that also implements the integration interface, so the death-status update can be
 * driven from outside this module. The injected Clock supplies every timestamp written here, which
 * lets tests pin the time.
 */
@Service
@Suppress("TooManyFunctions")
class CuidadoCompartilhadoService(
    private val pagingQuery: CuidadoCompartilhadoPagingQuery,
    private val evolucoesPagingQuery: CuidadoCompartilhadoEvolucaoPagingQuery,
    private val finalizacaoAutoPagingQuery: CuidadoCompartilhadoFinalizacaoAutoPagingQuery,
    private val historicoCuidadoCompartilhadoQuery: HistoricoCuidadoCompartilhadoQuery,
    private val profissionaisListaCuidadoCompartilhadoQuery: ProfissionaisListaCuidadoCompartilhadoQuery,
    private val estabelecimentosCuidadoCompartilhadoQuery: EstabelecimentosListaCuidadoCompartilhadoQuery,
    private val equipesListaCuidadoCompartilhadoQuery: EquipesListaCuidadoCompartilhadoQuery,
    private val cbosListaCuidadoCompartilhadoQuery: CbosListaCuidadoCompartilhadoQuery,
    private val cuidadoCompartilhadoPlanoQuery: CuidadoCompartilhadoPlanoQuery,
    private val guiaEncaminhamentoPlanoQuery: GuiaEncaminhamentoPlanoQuery,
    private val save: CuidadoCompartilhadoSave,
    private val justificativaService: JustificativaService,
    private val auditor: CuidadoCompartilhadoAuditor,
    private val dao: DAO,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val cbosNaoVinculadosCuidadoCompartilhadoQuery: CbosNaoVinculadosCuidadoCompartilhadoQuery,
    private val cbosEquipeQuery: CbosEquipeQuery,
    private val cbosVinculacaoServicoQuery: CbosVinculacaoServicoQuery,
    private val cbosVinculacaoEquipeQuery: CbosVinculacaoEquipeQuery,
    private val estabelecimentosVinculacaoServicoQuery: EstabelecimentosVinculacaoServicoQuery,
    private val estabelecimentosVinculacaoEquipeQuery: EstabelecimentosVinculacaoEquipeQuery,
    private val lotacoesEquipeQuery: LotacoesEquipeQuery,
    private val lotacoesVinculacaoEquipeQuery: LotacoesVinculacaoEquipeQuery,
    private val lotacoesSemEquipeQuery: LotacoesSemEquipeQuery,
    private val cuidadoCompartilhadoIdsByCidadaoIdAndStatusIdQuery: CuidadoCompartilhadoIdsByCidadaoIdAndStatusIdQuery,
    private val updateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId: UpdateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId,
    private val cidadaoFaleceuByProntuarioIdQuery: CidadaoFaleceuByProntuarioIdQuery,
    private val updateStatusCuidadoCompartilhadoFinalizadoObitoCommand: UpdateStatusCuidadoCompartilhadoFinalizadoObitoCommand,
    private val cidadaoByCuidadoCompartilhadoIdQuery: CidadaoByCuidadoCompartilhadoIdQuery,
    private val cuidadoCompartilhadoFinalizacaoAutoSave: CuidadoCompartilhadoFinalizacaoAutoSave,
    private val updateCuidadoFinalizacaoAutoByCuidadoCompartilhadoIdsCommand: UpdateCuidadoFinalizacaoAutoByCuidadoCompartilhadoIdsCommand,
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val instrumentationService: InstrumentationService,
    private val cboService: CboService,
    private val equipeService: EquipeService,
    private val cuidadoCompartilhadoNotificacaoService: CuidadoCompartilhadoNotificacaoService,
    private val flags: Flags,
    private val clock: Clock,
) : CuidadoCompartilhadoIntegrationEsusService {
    // Used only to record report-generation failures in
    // impressaoHistoricoEvolucaoCuidadoCompartilhado.
    private val log: Logger = LoggerFactory.getLogger(CuidadoCompartilhadoService::class.java)

    // Returns the paged shared-care list for the current access. When only unread items are
    // requested, the list is first narrowed to ids whose notification topic is unread for
    // acessoId.
    fun getPage(
        input: CuidadosCompartilhadoQueryInput,
        acessoId: Long,
        profissionalId: Long,
        equipeId: Long?,
        unidadeId: Long,
    ): Page<CuidadoCompartilhado> {
        // Null means no unread filter is applied; a collection means the paging query must
        // restrict to those ids.
        val cuidadoCompartilhadoNaoLidoIds =
            if (input.somenteNaoLidos) {
                cuidadoCompartilhadoNotificacaoService.getCuidadoCompartilhadoIdsFromSubscribedTopicsWithReadStatusFalse(acessoId)
            } else {
                null
            }

        // An unread filter that matched nothing returns an empty page without running the paging
        // query. Passing an empty id list on could otherwise be read as no restriction at all.
        if (cuidadoCompartilhadoNaoLidoIds?.isEmpty() == true) {
            return Page.empty()
        }

        // cuidadoCompartilhadoNaoLidoIds is null here whenever somenteNaoLidos is false.
        return this.pagingQuery.execute(input, profissionalId, equipeId, unidadeId, cuidadoCompartilhadoNaoLidoIds)
    }

    // Loads the shared-care entity by primary key through the generic DAO.
    fun getById(id: Long) = this.dao.find(CuidadoCompartilhado::class.java, id)

    // Nullable result; save relies on this and throws when the latest evolution cannot be found.
    fun getEvolucaoById(id: Long): CuidadoCompartilhadoEvol? = this.dao.find(CuidadoCompartilhadoEvol::class.java, id)

    fun getPageEvolucoes(input: CuidadoCompartilhadoEvolucoesQueryInput) = this.evolucoesPagingQuery.execute(input)

    // Reuses the evolutions input type to page the automatic-finalization records.
    fun getPageFinalizacoes(input: CuidadoCompartilhadoEvolucoesQueryInput): Page<CuidadoFinalizacaoAuto> {
        return this.finalizacaoAutoPagingQuery.execute(input)
    }

    // Runs the clinical-history query for shared care inside an instrumentation timer.
    fun getHistoricoCuidadoCompartilhado(input: HistoricoQueryInput): List<HistoricoDto> {
        // Searches filtered only by CIAP/CID are also counted under their own operation name, so
        // that usage can be tracked apart from the timing of every history call.
        if (CuidadoCompartilhadoUtils.hasOnlyCiapCidFilter(input)) {
            this.instrumentationService.executeCountMeasuring(
                GRAFLUX_GET_HISTORICO_CC_BY_CIAP_CID_OPERATION_NAME,
            )
        }

        // The timing wraps only the query, and the query's result is returned unchanged.
        return this.instrumentationService.executeMeasuring(
            GRAFLUX_GET_HISTORICO_CC_OPERATION_NAME,
        ) {
            this.historicoCuidadoCompartilhadoQuery.execute(input)
        }
    }

    // Saves a new evolution and then applies side effects: finalization when the citizen has died,
    // an audit record and notifications. All of it happens in one transaction, so a failure
    // anywhere rolls the save back.
    @Transactional
    fun save(
        input: SalvarCuidadoCompartilhadoInput,
        userPrincipal: UserPrincipal,
    ): CuidadoCompartilhado {
        // Throws a NullPointerException, before anything is written, when no citizen is linked to
        // the given shared-care id.
        val cidadao = getCidadaoByCuidadoCompartilhadoId(input.cuidadoCompartilhadoId)!!

        // The returned entity carries the status that results from this evolution, and the death
        // check below reads that status.
        val cuidadoCompartilhado = this.save.execute(input, userPrincipal, cidadao.id!!)

        // Only a RESPONDIDO result is checked for death. For example, a reply saved for a citizen
        // already recorded as deceased moves straight to FINALIZADO_OBITO.
        if (cuidadoCompartilhado.status.id == StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id) {
            val prontuarioId = cuidadoCompartilhado.prontuario.id!!
            // Compared with true so that a null answer from the query counts as not deceased.
            val isCidadaoFalecido = this.cidadaoFaleceuByProntuarioIdQuery.execute(prontuarioId) == true
            if (isCidadaoFalecido) {
                // The status change and the automatic-finalization record are written together,
                // stamped with the injected clock, so the record can later be reverted by
                // updateStatusCuidadoCompartilhadoByCidadaoFaleceu.
                this.updateStatusCuidadoCompartilhadoFinalizadoObitoCommand.execute(cuidadoCompartilhado.id!!)
                this.cuidadoCompartilhadoFinalizacaoAutoSave.save(cuidadoCompartilhado.id!!, Instant.now(this.clock))
            }
        }

        // The audit uses the id from the input rather than the saved entity's id.
        this.auditor.auditAdicionarCuidadoCompartilhado(input.cuidadoCompartilhadoId, userPrincipal)

        // The latest evolution is reloaded through the DAO because the notification needs the full
        // evolution entity. A missing row aborts the transaction.
        val ultimaEvol = getEvolucaoById(cuidadoCompartilhado.ultimaEvolucao.id!!) ?: throw EntityNotFoundException("Cuidado Compartilhado Evolução inexistente.")

        // Notification comes last, after status and audit, so it sees the final state of this
        // save.
        this.cuidadoCompartilhadoNotificacaoService.notificarLotacoesCuidadoCompartilhado(cuidadoCompartilhado, ultimaEvol)

        return cuidadoCompartilhado
    }

    // Records the justification for opening a citizen's record from the shared-care list, audits
    // the view and marks the item as read for the viewer's access. Returns the saved justification
    // id.
    @Transactional
    fun visualizarCuidadoCompartilhado(
        input: VisualizarCuidadoCompartilhadoInput,
        userPrincipal: UserPrincipal,
    ): Long {
        val prontuarioId = input.prontuarioId
        // A null justification is replaced by a fixed automatic text, so a justification is always
        // saved, even when the user typed none.
        val justificativa =
            input.justificativa ?: "Justificativa gerada automaticamente para visualizar o prontuário a partir da lista de cuidado compartilhado."
        val justificativaVisualizarProntuarioInput =
            JustificativaVisualizarProntuarioInput(
                prontuarioId,
                justificativa,
            )
        // The justification is tied to the record (prontuário), not to the shared-care item.
        val justificativaId =
            this.justificativaService.salvarJustificativaProntuario(
                justificativaVisualizarProntuarioInput,
                userPrincipal,
            )

        // The audit entry records whether the view was for discussing the case.
        this.auditor.auditVisualizarCuidadoCompartilhado(input.cuidadoCompartilhadoId, userPrincipal, input.isDiscutirCaso)

        // Clears the unread state only for this access, so other subscribers still see the item as
        // unread.
        this.cuidadoCompartilhadoNotificacaoService.marcarComoLido(input.cuidadoCompartilhadoId, userPrincipal.acesso.id!!)

        return justificativaId
    }

    // Builds a PDF of one shared-care evolution for printing and returns null when the evolution
    // is not found or report generation fails.
    fun impressaoHistoricoEvolucaoCuidadoCompartilhado(
        evolCuidadoCompartilhadoId: Long,
        userPrincipal: UserPrincipal,
    ): ByteArray? {
        return this.instrumentationService.executeMeasuring(
            GRAFLUX_IMPRESSAO_HISTORICO_EVOLUCAO_CC_OPERATION_NAME,
        ) {
            // Stays null unless the block below runs and generation succeeds, which is how both
            // the not-found and the failure cases yield null.
            var pdf: ByteArray? = null
            val evolucao = this.historicoCuidadoCompartilhadoQuery.getHistoricoEvolucaoCuidadoCompartilhadoById(evolCuidadoCompartilhadoId)
            // The print is audited before the PDF is generated, so a failed generation still
            // leaves an audit entry.
            notNull(evolucao) {
                this.auditor.auditImpressaoHistoricoEvolucaoCuidadoCompartilhado(
                    it.prontuarioId,
                    RegistroImpressaoHistoricoDto(
                        evolCuidadoCompartilhadoId,
                        OrigemDadosEnum.PEC,
                    ),
                    userPrincipal,
                )
                // Header and footer data come from the supervising lotação when there is one,
                // otherwise from the user's own lotação.
                val cabecalho = this.infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId)
                val data = listOf(it)
                // The report takes a single-item list because the Jasper template iterates over a
                // data source.
                val builder =
                    JasperGeneratorBuilder
                        .create("/jasper/historico/evolucao_cuidado_compartilhado")
                        .titulo("EVOLUÇÃO DE CUIDADO COMPARTILHADO")
                        .filter(cabecalho)
                        .data(data)
                // Only JasperReportException is caught and logged. Other exceptions still
                // propagate out of the measured block.
                try {
                    pdf = this.jasperCacheGenerator.generate(builder)
                } catch (e: JasperReportException) {
                    this.log.error("Erro ao gerar pdf de evolução de cuidado compartilhado", e)
                }
            }

            pdf
        }
    }

    // Lists professionals the current user can share care with, scoped to the user's team,
    // professional and unit.
    fun getProfissionaisListaCuidadoCompartilhado(
        input: ProfissionaisListaCuidadoCompartilhadoQueryInput,
        userPrincipal: UserPrincipal,
    ): List<Profissional> {
        // Whether the user's unit type is allowed as a reference (specialized) unit changes which
        // professionals the query returns. A null unit type throws here.
        val isEstabelecimentoEspecializado = VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaAllowed(
            userPrincipal.acesso.estabelecimentoSaudeTipoCoMs!!,
        )

        // The team id may be null for access without a team and is passed through as is.
        val equipeId = userPrincipal.acesso.equipeId

        return this.profissionaisListaCuidadoCompartilhadoQuery.execute(
            input,
            equipeId,
            userPrincipal.usuario.profissionalId!!,
            userPrincipal.acesso.unidadeSaudeId!!,
            isEstabelecimentoEspecializado,
        )
    }

    // Same scoping as the professional list, returning the set of health units that qualify.
    fun getEstabelecimentosListaCuidadoCompartilhado(
        input: EstabelecimentosListaCuidadoCompartilhadoQueryInput,
        userPrincipal: UserPrincipal,
    ): Set<UnidadeSaude> {
        val isEstabelecimentoEspecializado = VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaAllowed(
            userPrincipal.acesso.estabelecimentoSaudeTipoCoMs!!,
        )

        return this.estabelecimentosCuidadoCompartilhadoQuery.execute(
            input,
            userPrincipal.usuario.profissionalId!!,
            userPrincipal.acesso.equipeId,
            userPrincipal.acesso.unidadeSaudeId!!,
            isEstabelecimentoEspecializado,
        )
    }

    // Team candidates depend only on the user's health unit.
    fun getEquipesListaCuidadoCompartilhado(
        input: EquipesListaCuidadoCompartilhadoQueryInput,
        userPrincipal: UserPrincipal,
    ): Set<Equipe> {
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId!!
        return this.equipesListaCuidadoCompartilhadoQuery.execute(input, unidadeSaudeId)
    }

    // CBO candidates use the same scoping inputs as the professional and unit lists. Note the team
    // id comes before the professional id in this query's argument order.
    fun getCbosListaCuidadoCompartilhado(
        input: CbosListaCuidadoCompartilhadoQueryInput,
        userPrincipal: UserPrincipal,
    ): List<Cbo> {
        val isEstabelecimentoEspecializado = VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaAllowed(
            userPrincipal.acesso.estabelecimentoSaudeTipoCoMs!!,
        )

        return this.cbosListaCuidadoCompartilhadoQuery.execute(
            input,
            userPrincipal.acesso.equipeId,
            userPrincipal.usuario.profissionalId!!,
            userPrincipal.acesso.unidadeSaudeId!!,
            isEstabelecimentoEspecializado,
        )
    }

    // Builds the page of lotações that can receive shared care, choosing the sources from the
    // requesting team, whether it is an eMulti team, and whether this is a change of executor.
    @Suppress("MagicNumber")
    @Transactional(readOnly = true)
    fun getLotacoesCuidadoCompartilhado(input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput): LotacaoQueryPayload {
        // Positional destructuring, so reordering the input's constructor properties would
        // silently change which values land here.
        val (
            _,
            _,
            _,
            equipeSolicitanteId,
            equipeExecutanteId,
            isTrocaExecutante,
            _,
            pageParams,
        ) = input

        // The eMulti team-type lookup runs only when the pilot flag is on and a requesting team
        // exists.
        val isSolicitanteEmulti =
            this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) &&
                equipeSolicitanteId != null &&
                this.equipeService.isTipoEquipeEmultiByEquipeId(equipeSolicitanteId)

        // The team's own lotações are used for an eMulti requester, except during a change of
        // executor to a different team.
        val shouldUseLotacoesEquipe =
            equipeSolicitanteId != null && isSolicitanteEmulti && (!isTrocaExecutante || equipeSolicitanteId == equipeExecutanteId)
        // Linked-team lotações are used for a requester that is not eMulti, for a first
        // assignment, or for a change to a different team. For example, an eMulti team 10 changing
        // executor to team 10 gets only its own lotações, while changing to team 20 gets only
        // linked-team lotações.
        val shouldUseLotacoesVinculacaoEquipe =
            equipeSolicitanteId != null && (!isSolicitanteEmulti || !isTrocaExecutante || equipeSolicitanteId != equipeExecutanteId)

        // Without a requesting team, only lotações with no team are offered and both team-based
        // sources are skipped.
        val lotacoesSemEquipe =
            if (equipeSolicitanteId == null) {
                this.lotacoesSemEquipeQuery.execute(input)
            } else {
                emptyList()
            }

        val lotacoesEquipe =
            if (shouldUseLotacoesEquipe) {
                this.lotacoesEquipeQuery.execute(input)
            } else {
                emptyList()
            }

        val lotacoesVinculacaoEquipe =
            if (shouldUseLotacoesVinculacaoEquipe) {
                this.lotacoesVinculacaoEquipeQuery.execute(
                    input,
                    isSolicitanteEmulti,
                )
            } else {
                emptyList()
            }

        // Merging keeps the first occurrence of each lotação id, then sorts by professional name,
        // so pages are stable across calls.
        val lotacoes =
            (lotacoesSemEquipe + lotacoesEquipe + lotacoesVinculacaoEquipe)
                .distinctBy { it.id }
                .sortedBy { it.profissional.nome }
        // Paging is done in memory over the full merged list, so every matching row is loaded
        // before slicing.
        val page = newPage(lotacoes, pageParams.page)

        return LotacaoQueryPayload(page.content, PageInfo(page))
    }

    // Returns the page of health units offering the requested CBO, merging units reached through
    // team linking and through service linking, and excluding the given professional.
    @Suppress("MagicNumber")
    fun getEstabelecimentosCuidadoCompartilhado(
        input: EstabelecimentosCuidadoCompartilhadoByCboIdQueryInput,
        acesso: AcessoSessaoDto,
        excludeProfissionalId: Long,
    ): UnidadeSaudePayload {
        // Null when the access has no team; team linking is skipped in that case.
        val equipeId = acesso.equipeId
        val isSolicitanteEmulti =
            this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) &&
                equipeId != null &&
                this.equipeService.isTipoEquipeEmultiByEquipeId(equipeId)

        // CBOs outside the allowed shared-care set get an empty page without any unit query being
        // run.
        val isCboPermitido = CompartilhamentoCuidadoCbosValidosEnum.cbos2002CompartilhamentoCuidadoSet.contains(input.cboCodigo2002)
        if (!isCboPermitido) {
            val pageVazia = newPage(emptyList<UnidadeSaude>(), input.pageParams)
            return UnidadeSaudePayload(pageVazia.content, PageInfo(pageVazia))
        }

        // The eMulti flag is passed to the query so it can widen or narrow the linked teams it
        // considers.
        val estabelecimentosVinculacaoEquipe =
            if (equipeId != null) {
                this.estabelecimentosVinculacaoEquipeQuery.execute(
                    input.query,
                    input.cboCodigo2002,
                    equipeId,
                    excludeProfissionalId,
                    isSolicitanteEmulti,
                )
            } else {
                emptyList()
            }

        // Service linking is always consulted, scoped to the user's own unit.
        val estabelecimentosVinculacaoServico =
            this.estabelecimentosVinculacaoServicoQuery.execute(
                input.query,
                input.cboCodigo2002,
                acesso.unidadeSaudeId!!,
                excludeProfissionalId,
            )

        // Duplicates by unit id are dropped and the result is ordered by unit name before
        // in-memory paging.
        val estabelecimentos =
            (estabelecimentosVinculacaoEquipe + estabelecimentosVinculacaoServico)
                .distinctBy { it.id }
                .sortedBy { it.nome }
        val page = newPage(estabelecimentos, input.pageParams)

        return UnidadeSaudePayload(page.content, PageInfo(page))
    }

    // Returns the page of CBOs the requester can share care with. Linked CBOs come first, sorted
    // by name, followed by other, unlinked CBOs when the pilot flag allows them.
    @Suppress("MagicNumber")
    fun getPageCbosCuidadoCompartilhado(
        input: CbosCuidadoCompartilhadoQueryInput,
        estabelecimentoId: Long,
        equipeId: Long?,
        excludeProfissionalId: Long,
    ): Page<CbosCuidadoCompartilhadoDto> {
        // The requesting professional is excluded from every source so they cannot pick
        // themselves.
        val excludeProfissionaisIds = setOf(excludeProfissionalId)

        // Same eMulti detection as the other candidate methods: pilot flag on, team present and
        // team typed eMulti.
        val isSolicitanteEmulti =
            this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) &&
                equipeId != null &&
                this.equipeService.isTipoEquipeEmultiByEquipeId(equipeId)

        // With the flag on and onlyEmulti false, both service-linked CBOs and unlinked CBOs are
        // added. With onlyEmulti true, only the team sources below can contribute.
        val shouldUseCbosVinculacaoServico = this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) && !input.onlyEmulti
        val shouldUseCbosOutros = this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) && !input.onlyEmulti
        // Odontological referral narrowing applies only when its own flag is on and the input asks
        // for it.
        val isEncaminhamentoOdontologico = this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO_ODONTO) && input.onlyOdontologico

        // The team's own CBOs are offered only to an eMulti requester. The first two booleans mark
        // the entry as linked, and the last is false when odontological narrowing is active and
        // the TipoCbo check on cbo2002 fails, so such CBOs are still listed but flagged.
        val cbosEquipe: List<CbosCuidadoCompartilhadoDto> =
            if (equipeId != null && isSolicitanteEmulti) {
                this.cbosEquipeQuery.execute(input.query, equipeId, excludeProfissionaisIds).map {
                    CbosCuidadoCompartilhadoDto(
                        it,
                        true,
                        true,
                        (!isEncaminhamentoOdontologico || TipoCbo.isOdontologicoOrCirurgiaoCabecaPescoco(it.cbo2002)),
                    )
                }
            } else {
                emptyList()
            }

        // Linked-team CBOs are offered whenever a team exists, with the same flags as the team's
        // own CBOs.
        val cbosVinculacaoEquipe: List<CbosCuidadoCompartilhadoDto> =
            if (equipeId != null) {
                this.cbosVinculacaoEquipeQuery.execute(
                    input.query,
                    equipeId,
                    excludeProfissionaisIds,
                    isSolicitanteEmulti,
                ).map {
                    CbosCuidadoCompartilhadoDto(
                        it,
                        true,
                        true,
                        (!isEncaminhamentoOdontologico || TipoCbo.isOdontologicoOrCirurgiaoCabecaPescoco(it.cbo2002)),
                    )
                }
            } else {
                emptyList()
            }

        // Service-linked CBOs are looked up by the given unit id in the second argument, with null
        // in the third.
        val cbosVinculacaoServico: List<CbosCuidadoCompartilhadoDto> =
            if (shouldUseCbosVinculacaoServico) {
                this.cbosVinculacaoServicoQuery.execute(
                    input.query,
                    estabelecimentoId,
                    null,
                    excludeProfissionaisIds,
                ).map {
                    CbosCuidadoCompartilhadoDto(
                        it,
                        true,
                        true,
                        (!isEncaminhamentoOdontologico || TipoCbo.isOdontologicoOrCirurgiaoCabecaPescoco(it.cbo2002)),
                    )
                }
            } else {
                emptyList()
            }

        // De-duplication by CBO id keeps the first source's entry. For example, a CBO present in
        // both the team and service lists appears once, with the team entry's flags.
        val cbosCuidadoCompartilhado =
            (cbosEquipe + cbosVinculacaoEquipe + cbosVinculacaoServico)
                .distinctBy { it.cbo.id }
                .sortedBy { it.cbo.nome }

        // Unlinked CBOs are marked not linked and always allowed, but they are filtered out
        // entirely under odontological narrowing when the TipoCbo check fails, unlike linked CBOs
        // which stay and are flagged.
        val cbosOutros: List<CbosCuidadoCompartilhadoDto> =
            if (shouldUseCbosOutros) {
                // Ids of the linked CBOs are passed so the query leaves them out and they are not
                // listed twice.
                val cbosVinculacaoIds = cbosCuidadoCompartilhado.map { it.cbo.id }
                this.cbosNaoVinculadosCuidadoCompartilhadoQuery
                    .execute(cbosVinculacaoIds, input.query)
                    .filter { !isEncaminhamentoOdontologico || TipoCbo.isOdontologicoOrCirurgiaoCabecaPescoco( it.cbo2002 ) }
                    .map {
                        CbosCuidadoCompartilhadoDto(
                            it,
                            false,
                            false,
                            true,
                        )
                    }
            } else {
                emptyList()
            }

        // Unlinked CBOs are appended in query order after the name-sorted linked list, so page
        // boundaries follow this combined order.
        val cbos = cbosCuidadoCompartilhado + cbosOutros

        return newPage(cbos, input.pageParams)
    }

    // CBO candidates when changing the executor of an existing shared care. Which sources apply
    // depends on onlyVinculacaoEquipe and on whether requester and executor are the same eMulti
    // team.
    @Suppress("MagicNumber")
    fun getPageCbosTrocaExecutanteCuidadoCompartilhado(input: CbosTrocaExecutanteCuidadoCompartilhadoQueryInput): Page<Cbo> {
        val isSolicitanteEmulti =
            this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) &&
                input.equipeSolicitanteId != null &&
                this.equipeService.isTipoEquipeEmultiByEquipeId(input.equipeSolicitanteId)

        // True only for an eMulti requester whose executor team id equals its own; a null executor
        // team makes it false.
        val isSolicitanteExecutanteMesmaEquipe =
            isSolicitanteEmulti &&
                input.equipeExecutanteId != null &&
                (input.equipeExecutanteId == input.equipeSolicitanteId)

        // Team sources are used only when onlyVinculacaoEquipe is set: the team's own CBOs when
        // requester and executor share the eMulti team, and linked-team CBOs otherwise.
        val shouldUseCbosEquipe = input.onlyVinculacaoEquipe && isSolicitanteExecutanteMesmaEquipe
        val shouldUseCbosVinculacaoEquipe = input.onlyVinculacaoEquipe && input.equipeSolicitanteId != null && !isSolicitanteExecutanteMesmaEquipe
        // Service-linked CBOs are the alternative branch, used when not restricted to team linking
        // and the pilot flag is on. With the flag off and onlyVinculacaoEquipe false, every source
        // is skipped and the page is empty.
        val shouldUseCbosVinculacaoServico = this.flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO) && !input.onlyVinculacaoEquipe

        val cbosEquipe =
            if (input.equipeSolicitanteId != null && shouldUseCbosEquipe) {
                this.cbosEquipeQuery.execute(input.query, input.equipeSolicitanteId, input.excludeProfissionaisIds)
            } else {
                emptyList()
            }

        val cbosVinculacaoEquipe =
            if (input.equipeSolicitanteId != null && shouldUseCbosVinculacaoEquipe) {
                this.cbosVinculacaoEquipeQuery.execute(
                    input.query,
                    input.equipeSolicitanteId,
                    input.excludeProfissionaisIds,
                    isSolicitanteEmulti,
                )
            } else {
                emptyList()
            }

        val cbosVinculacaoServico =
            if (shouldUseCbosVinculacaoServico) {
                // Here the reference unit goes in the third argument with null in the second, the
                // reverse of getPageCbosCuidadoCompartilhado.
                this.cbosVinculacaoServicoQuery.execute(
                    input.query,
                    null,
                    input.estabelecimentoReferenciaId,
                    input.excludeProfissionaisIds,
                )
            } else {
                emptyList()
            }

        // Merged and de-duplicated by CBO id but not sorted, so order follows the source order
        // above.
        val cbos = (cbosEquipe + cbosVinculacaoEquipe + cbosVinculacaoServico).distinctBy { it.id }

        return newPage(cbos, input.pageParams)
    }

    // Combines shared-care items and referral guides of a record into one list for the care plan.
    fun getCompartilhamentosCuidadoPlano(input: CompartilhamentoCuidadoPlanoQueryInput): List<CompartilhamentoCuidadoPlanoDto> {
        val resultCuidadoCompartilhado = this.cuidadoCompartilhadoPlanoQuery.execute(input.prontuarioId)
        val resultGuiaEncaminhamento = this.guiaEncaminhamentoPlanoQuery.execute(input)

        // Newest start date first, then CBO name and id ascending as tie-breakers. For example,
        // two items started the same day with CBO names A and B list A first.
        return (resultCuidadoCompartilhado + resultGuiaEncaminhamento).sortedWith(
            compareByDescending<CompartilhamentoCuidadoPlanoDto> { it.dataInicio }
                .thenBy { it.cboNome }
                .thenBy { it.id },
        )
    }

    // Tells whether the linked team has any CBO available other than the given professional's.
    fun hasCboVinculadoDisponivel( equipeVinculadaId: Long?, excludeProfissionalId: Long ): Boolean {
        // With no linked team there is nothing to offer, so the query is not run.
        if (equipeVinculadaId == null) return false

        // No text filter is used and the eMulti flag is passed as false.
        val cbosVinculacaoEquipe = this.cbosVinculacaoEquipeQuery.execute(
            null,
            equipeVinculadaId,
            setOf(excludeProfissionalId),
            false,
        )

        return cbosVinculacaoEquipe.isNotEmpty()
    }

    // Only higher-education (nível superior) CBOs may record a CID, as decided by CboService.
    fun getIsProfissionalPermitidoRegistrarCid(cboCodigo2002: String): Boolean {
        return this.cboService.isCboNivelSuperior(cboCodigo2002)
    }

    // Makes the current access the executor of the shared care, audits it and updates which
    // executor lotação is subscribed to notifications, all in one transaction.
    @Transactional
    fun tornarseExecutante(id: Long, userPrincipal: UserPrincipal): CuidadoCompartilhado {
        // The change is keyed by the access id, so a missing access id throws before anything is
        // written.
        val cuidadoCompartilhado = this.save.tornarseExecutante(id, userPrincipal.acesso.id!!)
        this.auditor.auditTornarseExecutanteCuidadoCompartilhado(id, userPrincipal)

        // Notification subscription follows the entity returned by the change, so it reflects the
        // new executor.
        this.cuidadoCompartilhadoNotificacaoService.atualizarLotacaoExecutanteInscrita(cuidadoCompartilhado)

        return cuidadoCompartilhado
    }

    // Keeps shared-care statuses in step with a citizen's death flag. A death moves RESPONDIDO
    // items to FINALIZADO_OBITO, and anything else moves FINALIZADO_OBITO items back to
    // RESPONDIDO.
    @Transactional
    override fun updateStatusCuidadoCompartilhadoByCidadaoFaleceu(
        cidadaoId: Long,
        cidadaoFaleceu: Boolean?,
    ) {
        // A null death flag takes the else branch, so it is treated like false and reverts death
        // finalizations.
        val (prevStatusId, newStatusId) =
            when (cidadaoFaleceu) {
                true -> Pair(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id, StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id)
                else -> Pair(StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id, StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
            }

        // Ids are collected by the previous status before any update, so only items actually in
        // that status are touched. An empty result still runs the calls below with an empty set.
        val cuidadosCompartilhadosIds =
            this.cuidadoCompartilhadoIdsByCidadaoIdAndStatusIdQuery
                .execute(cidadaoId, prevStatusId!!)

        // On death an automatic-finalization record is written per item. Otherwise the existing
        // records for those items are updated with the current time, which is how a reversal is
        // recorded.
        if (cidadaoFaleceu == true) {
            this.cuidadoCompartilhadoFinalizacaoAutoSave.saveList(cuidadosCompartilhadosIds.toSet(), Instant.now(this.clock))
        } else {
            this.updateCuidadoFinalizacaoAutoByCuidadoCompartilhadoIdsCommand.execute(
                cuidadosCompartilhadosIds.toSet(),
                Instant.now(this.clock),
            )
        }

        // The status change is applied last, after the finalization bookkeeping, to the same id
        // list.
        this.updateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId
            .execute(cuidadosCompartilhadosIds, newStatusId!!)
    }

    // Returns null when no citizen is linked to the shared-care id; save relies on this being
    // non-null.
    fun getCidadaoByCuidadoCompartilhadoId(cuidadoCompartilhadoId: Long): Cidadao? {
        return this.cidadaoByCuidadoCompartilhadoIdQuery.execute(cuidadoCompartilhadoId)
    }

    // Delegates topic creation to the notification service inside a transaction so the topic is
    // persisted with the caller's work.
    @Transactional
    fun criarTopicoNotificacao(cuidadoCompartilhado: CuidadoCompartilhado): TopicoNotificacao {
        return this.cuidadoCompartilhadoNotificacaoService.criarTopicoNotificacao(cuidadoCompartilhado)
    }

    // Returns topics keyed by shared-care id for a batch of ids in one call.
    fun getTopicosNotificacao(cuidadoCompartilhadoIds: Set<Long>): Map<Long, TopicoNotificacao> {
        return this.cuidadoCompartilhadoNotificacaoService.getTopicoNotificacao(cuidadoCompartilhadoIds)
    }

    // Operation names under which instrumentation records timings and counts.
    companion object {
        const val GRAFLUX_GET_HISTORICO_CC_OPERATION_NAME = "CuidadoCompartilhadoService::getHistoricoCuidadoCompartilhado"
        const val GRAFLUX_IMPRESSAO_HISTORICO_EVOLUCAO_CC_OPERATION_NAME = "CuidadoCompartilhadoService::getImpressaoHistoricoEvolucaoCuidadoCompartilhado"
        /**
         * Built from the base operation name, so renaming that constant also renames this counter.
         */
        const val GRAFLUX_GET_HISTORICO_CC_BY_CIAP_CID_OPERATION_NAME =
            "$GRAFLUX_GET_HISTORICO_CC_OPERATION_NAME executada somente com filtro de CIAP e CID10."
    }
}
