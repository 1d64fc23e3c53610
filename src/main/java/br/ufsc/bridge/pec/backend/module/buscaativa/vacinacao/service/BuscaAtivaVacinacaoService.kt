/*
 * Serves the vaccination active-search screen by listing a page, starting a PDF print or starting
 * a CSV export. Every entry point first writes an audit record tagged with its action type. It
 * then resolves the INEs to filter by through getInesEquipesVinculadasMaisIneEquipePrincipal: the
 * requested team plus its linked teams, or the requested INE alone. Listing picks exactly one
 * query by view type and, for the calendar view, by target group, and returns its page to the
 * caller. Printing and export hand the generator work to reportThreadPool and return without a
 * result.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.auditor.BuscaAtivaVacinacaoAuditor
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoAdolescenteQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoAdultoQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoCovidQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoCriancaQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoGestantePuerperaQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command.BuscaAtivaVacinacaoIdosoQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.generator.BuscaAtivaVacinacaoReportGenerator
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model.BuscaAtivaVacinacaoDto
import br.ufsc.bridge.pec.backend.module.equipe.command.EquipeAtivaByIneAndCnesQuery
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.service.VinculacaoEquipesService
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

@Service
class BuscaAtivaVacinacaoService(
    private val buscaAtivaVacinacaoCriancaQuery: BuscaAtivaVacinacaoCriancaQuery,
    private val buscaAtivaVacinacaoAdolescenteQuery: BuscaAtivaVacinacaoAdolescenteQuery,
    private val buscaAtivaVacinacaoAdultoQuery: BuscaAtivaVacinacaoAdultoQuery,
    private val buscaAtivaVacinacaoIdosoQuery: BuscaAtivaVacinacaoIdosoQuery,
    private val buscaAtivaVacinacaoGestantePuerperaQuery: BuscaAtivaVacinacaoGestantePuerperaQuery,
    private val buscaAtivaVacinacaoCovidQuery: BuscaAtivaVacinacaoCovidQuery,
    private val auditor: BuscaAtivaVacinacaoAuditor,
    private val vinculacaoEquipesService: VinculacaoEquipesService,
    private val equipeAtivaByIneAndCnesQuery: EquipeAtivaByIneAndCnesQuery,
    private val reportThreadPool: ThreadPoolExecutor,
    private val reportGenerator: BuscaAtivaVacinacaoReportGenerator,
) {

    /**
     * Every query receives the same three inputs: the filter, the caller's unit CNES and the
     * resolved INE list.
     */
    @Transactional
    fun getPage(
        filter: BuscaAtivaVacinacaoInput,
        userPrincipal: UserPrincipal
    ): Page<BuscaAtivaVacinacaoDto> {
        auditor.audit(filter, userPrincipal, AuditoriaTipoAcao.SEARCH)
        // The INE list is resolved against the caller's unit CNES, not a unit taken from the
        // filter.
        val inesToFilter = getInesEquipesVinculadasMaisIneEquipePrincipal(
            filter.equipeVinculadaIne,
            userPrincipal.acesso.unidadeSaudeCnes
        )

        // Both when expressions are used as values over enums with no else branch, so adding a new
        // enum constant stops compilation until a branch for it is added.
        return when (filter.tipoVisualizacao) {
            TipoVisualizacaoBuscaAtivaVacinacaoEnum.CALENDARIO_VACINAL -> {
                when (filter.grupoAlvo) {
                    GrupoAlvoBuscaAtivaVacinacaoEnum.ADOLESCENTES -> buscaAtivaVacinacaoAdolescenteQuery.getPage(
                        filter,
                        userPrincipal.acesso.unidadeSaudeCnes,
                        inesToFilter
                    )
                    GrupoAlvoBuscaAtivaVacinacaoEnum.ADULTOS -> buscaAtivaVacinacaoAdultoQuery.getPage(
                        filter,
                        userPrincipal.acesso.unidadeSaudeCnes,
                        inesToFilter
                    )
                    GrupoAlvoBuscaAtivaVacinacaoEnum.IDOSOS -> buscaAtivaVacinacaoIdosoQuery.getPage(
                        filter,
                        userPrincipal.acesso.unidadeSaudeCnes,
                        inesToFilter
                    )
                    GrupoAlvoBuscaAtivaVacinacaoEnum.GESTANTES_E_PUERPERAS -> buscaAtivaVacinacaoGestantePuerperaQuery.getPage(
                        filter,
                        userPrincipal.acesso.unidadeSaudeCnes,
                        inesToFilter
                    )
                    GrupoAlvoBuscaAtivaVacinacaoEnum.CRIANCAS -> buscaAtivaVacinacaoCriancaQuery.getPage(
                        filter,
                        userPrincipal.acesso.unidadeSaudeCnes,
                        inesToFilter
                    )
                }
            }

            // The COVID-19 view does not branch on grupoAlvo here; one query serves every group.
            TipoVisualizacaoBuscaAtivaVacinacaoEnum.COVID_19 -> buscaAtivaVacinacaoCovidQuery.getPage(
                filter,
                userPrincipal.acesso.unidadeSaudeCnes,
                inesToFilter
            )
        }
    }

    /**
     * This method returns as soon as the task is queued. The future is not kept, so this method
     * never sees whether generatePdf succeeds.
     */
    @Transactional
    fun imprimir(
        filter: BuscaAtivaVacinacaoInput,
        userPrincipal: UserPrincipal,
    ) {
        auditor.audit(filter, userPrincipal, AuditoriaTipoAcao.PRINT)
        // The INE lookup runs here on the caller thread, inside this transaction, so the
        // background task only captures the finished list.
        val inesToFilter = getInesEquipesVinculadasMaisIneEquipePrincipal(
            filter.equipeVinculadaIne,
            userPrincipal.acesso.unidadeSaudeCnes
        )

        // The generator runs on another thread, so the transaction opened for this call does not
        // extend into generatePdf.
        CompletableFuture.supplyAsync({
            reportGenerator.generatePdf(
                filter,
                userPrincipal,
                userPrincipal.lotacaoSupervisoraOrLotacaoId,
                inesToFilter
            )
        }, reportThreadPool)
    }

    /**
     * Follows the same steps as imprimir, but the audit is tagged EXPORT_CSV and the background
     * task calls generateCsv.
     */
    @Transactional
    fun exportarCSV(
        filter: BuscaAtivaVacinacaoInput,
        userPrincipal: UserPrincipal
    ) {
        auditor.audit(filter, userPrincipal, AuditoriaTipoAcao.EXPORT_CSV)
        val inesToFilter = getInesEquipesVinculadasMaisIneEquipePrincipal(
            filter.equipeVinculadaIne,
            userPrincipal.acesso.unidadeSaudeCnes
        )

        CompletableFuture.supplyAsync({
            reportGenerator.generateCsv(
                filter,
                userPrincipal,
                userPrincipal.lotacaoSupervisoraOrLotacaoId,
                inesToFilter
            )
        }, reportThreadPool)
    }

    /**
     * Example: for ine "0001" with no active team in the unit, the result is ["0001"]; if the team
     * exists and the linking service returns a list, that list is returned unchanged.
     */
    fun getInesEquipesVinculadasMaisIneEquipePrincipal(ine: String, unidadeSaudeCnes: String): List<String> {
        // This yields null when no active team with this INE exists in this unit; the chain below
        // then falls through to the single-INE fallback.
        val equipePrincipal = equipeAtivaByIneAndCnesQuery.execute(ine, unidadeSaudeCnes)
        equipePrincipal?.id?.let {
            // The return inside let exits the whole function, because let is inline. A non-null
            // list is returned as given, even when it is empty; only a null result reaches the
            // fallback.
            vinculacaoEquipesService.getInesEquipesVinculadasMaisIneEquipePrincipal(it)?.let { inesEquipes ->
                return inesEquipes
            }
        }

        // The fallback still filters by the requested INE, so the queries never receive an empty
        // list from this path.
        return listOf(ine)
    }
}
