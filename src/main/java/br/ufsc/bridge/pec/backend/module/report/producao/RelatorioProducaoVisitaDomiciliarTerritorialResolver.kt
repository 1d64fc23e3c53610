/*
 * Resolves the fields of a territorial home-visit production report, with each field backed by one
 * table query of the integration service using the filter carried by the report object. Every
 * resolver method takes the parent report DTO, reads its filtro and passes the service call to the
 * private supplyAsync helper. The query therefore runs on the shared report thread pool, not on
 * the request thread. The fields share no mutable state here and need no call order, so several
 * requested in one query can run in parallel, limited only by the pool.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoVisitaDomiciliarTerritorialDto

import graphql.kickstart.tools.GraphQLResolver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

/**
 * graphql-kickstart binds each public method whose name matches a field of the report type to that
 * field, passing the already-resolved report DTO as the single argument.
 */
@Component
class RelatorioProducaoVisitaDomiciliarTerritorialResolver(
    val relatorioVisitaOldPecService: RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService,
    val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoVisitaDomiciliarTerritorialDto> {

    /**
     * The pool completes the returned future; an exception thrown by the service call completes
     * that future exceptionally instead of propagating from this method.
     */
    fun resumoProducao(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>>
            = supplyAsync {  relatorioVisitaOldPecService.getQuadroResumoProducao(relatorio.filtro) }

    fun turno(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>>
            = supplyAsync {  relatorioVisitaOldPecService.getQuadroTurno(relatorio.filtro) }

    fun sexo(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroSexo(relatorio.filtro) }

    /**
     * Yields age-band items, a DTO type different from the one every other table here returns.
     */
    fun faixaEtaria(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? =
            supplyAsync { relatorioVisitaOldPecService.getQuadroFaixaEtaria(relatorio.filtro) }

    fun tipoImovel(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroTipoImovel(relatorio.filtro) }

    fun desfecho(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroDesfecho(relatorio.filtro) }

    fun motivoVisitaGeral(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroMotivoVisitaGeral(relatorio.filtro) }

    fun motivoVisitaAcompanhamento(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroMotivoVisitaAcompanhamento(relatorio.filtro) }

    fun motivoVisitaControleAmbientalVetorial(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroMotivoVisitaControleAmbientalVetorial(relatorio.filtro) }

    fun visitaCompartilhada(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroVisitaCompartilhada(relatorio.filtro) }

    fun glicemia(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroGlicemia(relatorio.filtro) }

    fun antropometria(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroAntropometria(relatorio.filtro) }

    fun sinaisVitais(relatorio: RelatorioProducaoVisitaDomiciliarTerritorialDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
            supplyAsync { relatorioVisitaOldPecService.getQuadroSinaisVitais(relatorio.filtro) }

    /**
     * Every field goes through this helper so that all of them share one executor; without the
     * explicit reportThreadPool argument, CompletableFuture.supplyAsync would run the work on the
     * common ForkJoinPool.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> {
        // The supplier runs later on a pool thread, so relatorio.filtro is read there, after the
        // resolver method has already returned the future.
        return CompletableFuture.supplyAsync({ supplier() }, reportThreadPool)
    }
}
