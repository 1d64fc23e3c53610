/*
 * Builds a patient's clinical history listing from several independent sources, and prints chosen
 * history records as one merged PDF. For the listing, each source runs on the small-task thread
 * pool when the record-type filter asks for it. The results are joined, sorted and paged in
 * memory. For printing, each requested record goes to a printing service chosen by which of its
 * identifiers is set. The PDF byte arrays are collected in request order and merged, and each
 * printed professional attendance also writes an audit entry.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.service

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.ImpressaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.service.EscutaInicialService
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.service.RetificacaoAtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.ImpressaoAtendimentoService
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.TiposRegistroHistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros.MedicamentoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoAtendimentosRecentesQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.MedicamentoPagingQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.TiposRegistroQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.ImpressaoRegistrosHistoricoInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.RegistroImpressaoHistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.ImpressaoVisitaDomiciliarInput
import br.ufsc.bridge.pec.backend.module.territorio.service.TerritorioService
import br.ufsc.bridge.pec.backend.report.ByteArrayReportPdfMerger
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.newPage

import java.util.concurrent.CompletableFuture

import kotlin.comparisons.nullsLast

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Holds only injected collaborators and no mutable state of its own, so every per-request value
 * lives in method locals.
 */
@Service
class HistoricoService(private val historicoAtendimentoProcessadoService: HistoricoAtendimentoProcessadoService,
                       private val historicoAtendProfQuery: HistoricoAtendimentosRecentesQuery,
                       private val medicamentoPagingQuery: MedicamentoPagingQuery,
                       private val tiposRegistroQuery: TiposRegistroQuery,
                       private val retificacaoAtendimentoService: RetificacaoAtendimentoService,
                       private val cuidadoCompartilhadoService: CuidadoCompartilhadoService,
                       private val atendimentoProfissionalService: AtendimentoProfissionalService,
                       private val escutaInicialService: EscutaInicialService,
                       private val territorioService: TerritorioService,
                       private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
                       private val flags: Flags,
                       private val impressaoAtendimentoService: ImpressaoAtendimentoService,
                       private val atividadeColetivaService: AtividadeColetivaService,
                       private val byteArrayReportPdfMerger: ByteArrayReportPdfMerger) {

    /**
     * Sources are fetched in full and merged before paging. The page size does not limit how much
     * each source loads.
     */
    fun getPageListagemHistorico(input: HistoricoQueryInput): Page<HistoricoDto> {
        // Each future starts already completed with an empty list. A source that is not requested
        // then adds nothing at the join below, with no null checks.
        var atendimentosRecentes = CompletableFuture.completedFuture(emptyList<HistoricoDto>())
        var atendimentosInativos = CompletableFuture.completedFuture(emptyList<HistoricoDto>())
        var cuidadosCompartilhados = CompletableFuture.completedFuture(emptyList<HistoricoDto>())
        var atividadesColetivas = CompletableFuture.completedFuture(emptyList<HistoricoDto>())

        // Any one of the three retification flags is enough to allow inactive records to be
        // fetched.
        val isFlagRetificacaoEnabled =
            flags.isEnabled(FlagPath.PILOTO_RETIFICACAO_ATENDIMENTO_PROCEDIMENTOS)
                    || flags.isEnabled(FlagPath.RETIFICACAO_ATENDIMENTO_VACINACAO)
                    || flags.isEnabled(FlagPath.RETIFICACAO_ATENDIMENTO_INDIVIDUAL)

        // Processed attendances are fetched on every call, whatever the tiposRegistro filter
        // holds.
        val atendimentosProcessados = SmallTaskThreadPoolHolder.supplyAsync { historicoAtendimentoProcessadoService.getAtendimentosProcessados(input) }

        // An empty filter means all types. Otherwise recent attendances load only when at least
        // one selected type maps to a professional attendance type.
        val hasAtendimentosRecentes = input.tiposRegistro.isEmpty()
                || TipoRegistroHistoricoClinicoEnum.getTipoAtendProfEnumByTipoRegistroHistoricoEnum(input.tiposRegistro).isNotEmpty()

        if (hasAtendimentosRecentes) {
            atendimentosRecentes = SmallTaskThreadPoolHolder.supplyAsync { historicoAtendProfQuery.execute(input) }
        }

        // For example, a filter of only ATIVIDADE_COLETIVA skips this fetch and keeps the empty
        // default, while the next block runs.
        if (input.tiposRegistro.isEmpty() || input.tiposRegistro.contains(TipoRegistroHistoricoClinicoEnum.CUIDADO_COMPARTILHADO)) {
            cuidadosCompartilhados =
                SmallTaskThreadPoolHolder.supplyAsync { cuidadoCompartilhadoService.getHistoricoCuidadoCompartilhado(input) }
        }

        if (input.tiposRegistro.isEmpty() || input.tiposRegistro.contains(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA)) {
            atividadesColetivas = SmallTaskThreadPoolHolder.supplyAsync { atividadeColetivaService.getHistoricoAtividadeColetiva(input) }
        }

        // Registros inativos só são buscados com alguma flag de retificação ativa e quando solicitados no filtro
        isTrue(isFlagRetificacaoEnabled) {
            isTrue(input.filtrosAvancados.exibirRegistrosInativos) {
                atendimentosInativos = SmallTaskThreadPoolHolder.supplyAsync { retificacaoAtendimentoService.getHistoricoInativos(input) }
            }
        }

        // Each get() blocks until its source finishes. An exception in any source is rethrown
        // here, wrapped in ExecutionException, and fails the whole listing.
        var historico = atendimentosRecentes.get() +
                atendimentosProcessados.get() +
                atendimentosInativos.get() +
                cuidadosCompartilhados.get() +
                atividadesColetivas.get()

        // sortedWith is stable, so entries with equal selector and id keep the concatenation order
        // above. nullsLast applies to whole list elements, not to selector values. With compareBy,
        // a null selector sorts first in ascending order and last in descending order.
        historico = historico.sortedWith(
            when (input.sortDirection.isAscending) {
                true -> nullsLast(compareBy<HistoricoDto> { it.selector }.thenBy { it.id })
                false -> nullsLast(compareByDescending<HistoricoDto> { it.selector }.thenByDescending { it.id })
            }
        )
        // pageParams are applied only here, to the full merged and sorted list.
        return historico.newPage(input.pageParams)
    }

    fun getTiposRegistroHistorico(filter: TiposRegistroHistoricoQueryInput): List<TipoRegistroHistoricoClinicoEnum> = tiposRegistroQuery.execute(filter)

    fun getMedicamentos(filter: MedicamentoQueryInput): Page<Medicamento> = medicamentoPagingQuery.getPage(filter)

    /**
     * Records are handled one at a time in input order, and their PDFs are merged in that same
     * order. Because of the transaction, an unchecked exception on a later record rolls back audit
     * entries already written for earlier records.
     */
    @Transactional
    fun imprimirRegistrosHistorico(
        input: ImpressaoRegistrosHistoricoInput,
        userPrincipal: UserPrincipal
    ): ByteArray {
        // Each entry is one complete PDF. Records that match no branch below add nothing and are
        // skipped without error.
        val reports = mutableListOf<ByteArray>()
        input.registros.forEach {
            // Branch order sets priority: if a record carries several identifiers, the
            // professional attendance id wins over the shared-care and visit identifiers.
            if (it.atendimentoProfissionalId != null) {
                val atendimentoInput = ImpressaoAtendimentoInput(
                    atendimentoProfissionalId = it.atendimentoProfissionalId,
                    historicoCabecalhoId = it.historicoCabecalhoId,
                )
                val atendProf = atendimentoProfissionalService.getById(it.atendimentoProfissionalId)
                // The stored attendance type picks the printer. Vaccination and initial listening
                // have their own services, and every other type, including home attendance, uses
                // the individual attendance printout.
                val tipoAtendProf = TipoAtendimentoProfissionalEnum.getById(atendProf.tipoAtendimentoProfissional.id)
                val byteArray = when (tipoAtendProf) {
                    TipoAtendimentoProfissionalEnum.VACINACAO -> {
                        impressaoAtendimentoService.imprimirAtendimentoVacinacao(atendimentoInput, userPrincipal)
                    }

                    TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL -> {
                        // Initial listening is printed from the attendance id alone, so
                        // historicoCabecalhoId is not passed on for this type.
                        escutaInicialService.imprimirEscutaInicial(atendProf.id, userPrincipal)
                    }

                    else -> {
                        impressaoAtendimentoService.imprimirAtendimentoIndividual(atendimentoInput, userPrincipal)
                    }
                }
                reports.add(byteArray)
                // Home attendance and eligibility evaluation are audited with origin AD, and every
                // other type with PEC. For example, a VACINACAO attendance is audited as PEC.
                val origem = if (TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR != tipoAtendProf
                    && TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE != tipoAtendProf) {
                    OrigemDadosEnum.PEC
                } else {
                    OrigemDadosEnum.AD
                }
                // One audit call is made per printed attendance, after its report is generated.
                // Shared-care and home-visit printouts are not audited in this method.
                impressaoAtendimentoAuditor.auditImpressaoHistorico(
                    prontuarioId = atendProf.atendimento.prontuario.id,
                    idAtendimentos = listOf(RegistroImpressaoHistoricoDto(atendProf.id, origem)),
                    userPrincipal = userPrincipal
                )
            } else if (it.cuidadoCompartilhadoEvolId != null) {
                val impressaoCuidadoCompartilhado =
                    cuidadoCompartilhadoService.impressaoHistoricoEvolucaoCuidadoCompartilhado(
                        it.cuidadoCompartilhadoEvolId,
                        userPrincipal
                    )
                // A null printout is dropped, so that evolution adds no pages to the merged
                // document.
                if (impressaoCuidadoCompartilhado != null) {
                    reports.add(impressaoCuidadoCompartilhado)
                }
            } else if (it.uuidRegistro != null && it.cpfCnsCidadao != null) {
                // Only records presented as VISITA_DOMICILIAR are printed here. Other types that
                // carry a uuid and a CPF/CNS are skipped.
                if (it.tipoApresentacao == TipoRegistroHistoricoClinicoEnum.VISITA_DOMICILIAR) {
                    val impressaoVisitaDomiciliar = territorioService.imprimirVisitaDomiciliar(
                        ImpressaoVisitaDomiciliarInput(
                            uuidRegistro = it.uuidRegistro,
                            cpfCnsCidadao = it.cpfCnsCidadao,
                        ),
                        userPrincipal
                    )
                    reports.add(impressaoVisitaDomiciliar)
                }
            }
        }

        // Reports are merged in the order they were added to the list, which follows the order of
        // input.registros.
        val mergeReport = byteArrayReportPdfMerger.merge(reports)
        return mergeReport
    }
}
