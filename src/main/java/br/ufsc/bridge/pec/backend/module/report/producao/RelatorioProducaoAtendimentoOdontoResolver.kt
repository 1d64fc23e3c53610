/*
 * Serves each table of the dental care production report as a separate asynchronous GraphQL field.
 * Every public method takes the filter stored on the parent report object and passes it to one
 * query method of the integration service. It then runs that call on the shared report thread pool
 * through the private supplyAsync helper. No state is kept between calls, so the fields can be
 * requested in any combination and order.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoOdontoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoOdontoDto

import graphql.kickstart.tools.GraphQLResolver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

@Component
class RelatorioProducaoAtendimentoOdontoResolver(
    val relatorioAtendOdontoOldPecService: RelatorioProducaoAtendimentoOdontoIntegrationEsusService,
    val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoAtendimentoOdontoDto> {

    /**
     * Each call submits a new task, so asking for the same table twice runs the service query
     * twice. An exception from the service completes the returned future exceptionally instead of
     * being thrown here.
     */
    fun resumoProducao(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroResumoProducao(relatorio.filtro) }

    fun turno(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroTurno(relatorio.filtro) }

    fun sexo(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroSexo(relatorio.filtro) }

    /**
     * Yields age-band rows, a different item type from the other tables. The nullable return type
     * has no null path here, because the helper always returns a future.
     */
    fun faixaEtaria(relatorio: RelatorioProducaoAtendimentoOdontoDto):
            CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? =
            supplyAsync { relatorioAtendOdontoOldPecService.getQuadroFaixaEtaria(relatorio.filtro) }

    fun localAtendimento(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroLocalAtendimento(relatorio.filtro) }

    fun tipoAtendimento(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroTipoAtendimento(relatorio.filtro) }

    fun procedimentos(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroProcedimento(relatorio.filtro) }

    fun outrosProcedimentos(relatorio: RelatorioProducaoAtendimentoOdontoDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioAtendOdontoOldPecService.getQuadroOutrosProcedimentos(relatorio.filtro) }

    /**
     * Passes reportThreadPool explicitly, so the supplier runs on that injected executor rather
     * than on the common ForkJoinPool used by the one-argument supplyAsync.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> = CompletableFuture.supplyAsync(supplier, reportThreadPool)

}
