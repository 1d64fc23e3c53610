/*
 * Resolves child fields of RelatorioProducaoAtendimentoDomiciliarDto for GraphQL, each by asking
 * the integration service for one summary table built from the parent's filtro. Every field method
 * hands its service call to the private supplyAsync wrapper. The wrapper runs the call on the
 * injected reportThreadPool and returns a CompletableFuture, so the request thread is not held
 * while tables load and several tables can be pending at once. The methods share no mutable state
 * and need no call order. The only shared resource is the pool, whose capacity bounds how many
 * table loads run together.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoDomiciliarDto
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

@Component
class RelatorioProducaoAtendimentoDomiciliarResolver(
        val relatorioAtendDomiciliarOldPecService: RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService,
        val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoAtendimentoDomiciliarDto> {

    /**
     * relatorio.filtro is read inside the lambda, so it is taken on the pool thread when the task
     * starts, not at the moment the field is requested.
     */
    fun resumoProducao(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoItemDto>>  {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroResumoProducao(relatorio.filtro)
        })
    }

    fun turno(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroTurno(relatorio.filtro)
        })
    }

    fun sexo(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroSexo(relatorio.filtro)
        })
    }

    fun faixaEtaria(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroFaixaEtaria(relatorio.filtro)
        })
    }

    fun localAtendimento(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroLocalAtendimento(relatorio.filtro)
        })
    }

    fun tipoAtendimento(relatorio: RelatorioProducaoAtendimentoDomiciliarDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendDomiciliarOldPecService.getQuadroTipoAtendimento(relatorio.filtro)
        })
    }

    /**
     * Adapts the Kotlin function to a Java Supplier. An exception thrown by the service completes
     * the returned future exceptionally instead of propagating to the caller here.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> {
        return CompletableFuture.supplyAsync({ supplier() }, reportThreadPool)
    }

}
