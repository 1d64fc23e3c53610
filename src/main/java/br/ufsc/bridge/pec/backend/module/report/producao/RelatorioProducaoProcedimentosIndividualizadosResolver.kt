/*
 * Exposes the tables of the individual procedures production report as asynchronous GraphQL
 * fields. Each public method takes the filter from the parent report object and calls exactly one
 * query on the integration service. The private supplyAsync helper submits that call to the
 * injected report thread pool and returns the pending result as a future. The class holds only its
 * two injected dependencies and no mutable state, so fields may resolve in parallel and in any
 * order.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoProcedimentosIndividualizadosDto

import graphql.kickstart.tools.GraphQLResolver

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

/**
 * GraphQL fields of the report DTO are bound to these methods by name, with the parent object
 * passed in as the argument. A new table field needs a method whose name matches the field.
 */
@Component
class RelatorioProducaoProcedimentosIndividualizadosResolver(
    val relatorioProcedIndOldPecService: RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusService,
    val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoProcedimentosIndividualizadosDto> {

    fun resumoProducao(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroResumoProducao(relatorio.filtro) }

    fun turno(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroTurno(relatorio.filtro) }

    fun sexo(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroSexo(relatorio.filtro) }

    /**
     * Age-band rows use their own item type. The nullable return type is never exercised, since
     * supplyAsync always produces a future.
     */
    fun faixaEtaria(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto):
            CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? =
            supplyAsync { relatorioProcedIndOldPecService.getQuadroFaixaEtaria(relatorio.filtro) }

    fun localAtendimento(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroLocalAtendimento(relatorio.filtro) }

    /**
     * This field and the three procedure-group fields below follow the same pattern: filter in,
     * one service query, list of rows out. None of them depends on the result of another.
     */
    fun outrosProcedimentosSigtap(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroOutrosProcedimentosSigtap(relatorio.filtro) }

    fun procedimentosPequenasCirurgias(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroProcedimentosPequenasCirurgias(relatorio.filtro) }

    fun procedimentosTesteRapido(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroProcedimentosTesteRapido(relatorio.filtro) }

    fun procedimentosAdministracaoMedicamentos(relatorio: RelatorioProducaoProcedimentosIndividualizadosDto): CompletableFuture<List<RelatorioProducaoItemDto>> =
        supplyAsync { relatorioProcedIndOldPecService.getQuadroProcedimentosAdmMedicamentos(relatorio.filtro) }

    /**
     * Every field call becomes a separate task on reportThreadPool. A request asking for many
     * tables therefore occupies that many pool slots.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> = CompletableFuture.supplyAsync(supplier, reportThreadPool)

}
