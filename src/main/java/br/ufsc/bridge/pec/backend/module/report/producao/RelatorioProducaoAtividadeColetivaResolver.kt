/*
 * Resolves the tables of the collective activity production report, one GraphQL field per table,
 * each returned as a future. Every method reads the filter on the parent report object and
 * forwards it unchanged to one query of the integration service. The query runs on the report
 * thread pool, so several requested tables can be computed concurrently instead of one after
 * another.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtividadeColetivaIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtividadeColetivaDto

import graphql.kickstart.tools.GraphQLResolver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

/**
 * As a GraphQLResolver for the report DTO, its public method names are matched to fields of that
 * GraphQL type, and each method receives the parent object. Renaming a method breaks that match
 * with the schema.
 */
@Component
class RelatorioProducaoAtividadeColetivaResolver(
    val relatorioAtivColOldPecService: RelatorioProducaoAtividadeColetivaIntegrationEsusService,
    val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoAtividadeColetivaDto> {

    fun resumoProducao(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroResumoProducao(relatorio.filtro) }

    fun turno(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroTurno(relatorio.filtro) }

    /**
     * The filter is not checked or adjusted here, so any narrowing of the rows happens inside the
     * service query.
     */
    fun programaSaudeEscola(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroProgramaSaudeEscola(relatorio.filtro) }

    fun atividade(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroAtividade(relatorio.filtro) }

    fun publicoAlvo(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroPublicoAlvo(relatorio.filtro) }

    fun temasSaude(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroTemasSaude(relatorio.filtro) }

    fun temasReuniao(relatorio: RelatorioProducaoAtividadeColetivaDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtivColOldPecService.getQuadroTemasReuniao(relatorio.filtro) }

    /**
     * A service exception is carried in the returned future and surfaces when GraphQL resolves
     * that field.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> = CompletableFuture.supplyAsync(supplier, reportThreadPool)

}
