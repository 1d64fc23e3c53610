/*
 * Resolves the panel fields of the vaccination production report. Each panel is loaded by its own
 * call to the integration service with the report's filter. Every call runs on the shared report
 * thread pool and returns a CompletableFuture that graphql-java waits on. Panels selected in one
 * query can therefore load in parallel, limited by that pool.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoVacinacaoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoVacinacaoDto

import graphql.kickstart.tools.GraphQLResolver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

/**
 * As a GraphQLResolver of RelatorioProducaoVacinacaoDto, each method receives the DTO returned by
 * relatorioProducaoVacinacao, whose filter has already passed the gate there.
 */
@Component
class RelatorioProducaoVacinacaoResolver(
    val relatorioVacinacaoOldPecService: RelatorioProducaoVacinacaoIntegrationEsusService,
    val reportThreadPool: ThreadPoolExecutor,
) : GraphQLResolver<RelatorioProducaoVacinacaoDto> {
    /**
     * Called only when the client selects this field, so unselected panels are never queried.
     */
    fun resumoProducao(relatorio: RelatorioProducaoVacinacaoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync {
            relatorioVacinacaoOldPecService.getQuadroResumoProducao(
                relatorio.filtro,
            )
        }

    fun turno(relatorio: RelatorioProducaoVacinacaoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync {
            relatorioVacinacaoOldPecService.getQuadroTurno(
                relatorio.filtro,
            )
        }

    fun sexo(relatorio: RelatorioProducaoVacinacaoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync {
            relatorioVacinacaoOldPecService.getQuadroSexo(
                relatorio.filtro,
            )
        }

    /**
     * Uses a different item type, for the age-band rows.
     */
    fun faixaEtaria(relatorio: RelatorioProducaoVacinacaoDto): CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? =
        supplyAsync {
            relatorioVacinacaoOldPecService.getQuadroFaixaEtaria(
                relatorio.filtro,
            )
        }

    fun localAtendimento(relatorio: RelatorioProducaoVacinacaoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync {
            // If the service throws, the future completes exceptionally, and graphql-java reports
            // that as an error on this field alone.
            relatorioVacinacaoOldPecService.getQuadroLocalAtendimento(
                relatorio.filtro,
            )
        }

    // Runs the query on the report thread pool
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> =
        CompletableFuture.supplyAsync(
            { supplier.invoke() },
            reportThreadPool,
        )
}
