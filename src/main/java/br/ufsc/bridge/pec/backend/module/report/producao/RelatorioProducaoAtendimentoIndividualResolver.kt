/*
 * Resolves child fields of RelatorioProducaoAtendimentoIndividualDto for GraphQL, one summary
 * table per field, all computed from the parent report's filtro. Each public method forwards to a
 * matching getQuadro call on the integration service and wraps it with the private supplyAsync.
 * supplyAsync schedules that call on the shared reportThreadPool and hands back a
 * CompletableFuture. Most tables are lists of RelatorioProducaoItemDto. The age-band table and the
 * three exam tables use their own row types. Fields are independent: there is no shared mutable
 * state, no caching between tables and no required call order.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoExameItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoIndividualIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoIndividualDto
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

/**
 * Spring injects the integration service and the shared reportThreadPool bean. graphql-kickstart
 * binds each public method by name to a field of the parent DTO and passes the parent object as
 * the argument.
 */
@Component
class RelatorioProducaoAtendimentoIndividualResolver(
        val relatorioAtendIndOldPecService: RelatorioProducaoAtendimentoIndividualIntegrationEsusService,
        val reportThreadPool: ThreadPoolExecutor
) : GraphQLResolver<RelatorioProducaoAtendimentoIndividualDto> {

    /**
     * Each of the thirteen field methods submits its own task. A query asking for every table
     * therefore queues thirteen service calls on reportThreadPool, and the pool's worker count
     * limits how many run in parallel.
     */
    fun resumoProducao(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>>  {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroResumoProducao(relatorio.filtro)
        })
    }

    fun turno(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroTurno(relatorio.filtro)
        })
    }

    fun sexo(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroSexo(relatorio.filtro)
        })
    }

    /**
     * Rows here are RelatorioProducaoFaixaEtariaItemDto rather than the plain item type, so this
     * field's result shape differs from the other general tables.
     */
    fun faixaEtaria(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoFaixaEtariaItemDto>>? {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroFaixaEtaria(relatorio.filtro)
        })
    }

    fun localAtendimento(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroLocalAtendimento(relatorio.filtro)
        })
    }

    fun tipoAtendimento(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroTipoAtendimento(relatorio.filtro)
        })
    }

    /**
     * The four problemasCondicoesAvaliadas fields are separate service calls over the same filtro.
     * None reuses another's result, so requesting all four costs four pool tasks.
     */
    fun problemasCondicoesAvaliadas(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroProblemasCondicoesAvaliadas(relatorio.filtro)
        })
    }

    fun problemasCondicoesAvaliadasDoencasTransmissiveis(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroProblemasCondicoesAvaliadasDoencasTransmissiveis(relatorio.filtro)
        })
    }

    fun problemasCondicoesAvaliadasOutrosCiap(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroProblemasCondicoesAvaliadasOutrosCiap(relatorio.filtro)
        })
    }

    fun problemasCondicoesAvaliadasOutrosCid(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroProblemasCondicoesAvaliadasOutrosCid(relatorio.filtro)
        })
    }

    /**
     * The three exam fields return RelatorioProducaoExameItemDto rows. Changing the element type
     * in the service means changing the future's type parameter in these methods as well.
     */
    fun examesSolicitadosAvaliados(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoExameItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroExamesSolicitadosAvaliados(relatorio.filtro)
        })
    }

    fun examesTriagemNeonatal(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoExameItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroExamesTriagemNeonatal(relatorio.filtro)
        })
    }

    fun outrosExamesSolicitadosAvaliadosSigtap(relatorio: RelatorioProducaoAtendimentoIndividualDto): CompletableFuture<List<RelatorioProducaoExameItemDto>> {
        return supplyAsync({
            relatorioAtendIndOldPecService.getQuadroOutrosExamesSolicitadosAvaliadosSigtap(relatorio.filtro)
        })
    }

    /**
     * Wraps the Kotlin function in a Java Supplier and runs it on reportThreadPool. A service
     * exception completes the future exceptionally rather than being thrown here. If the pool
     * refuses the task, its rejection handler decides the outcome, which may include throwing from
     * this call.
     */
    private fun <T> supplyAsync(supplier: () -> T): CompletableFuture<T> {
        return CompletableFuture.supplyAsync({ supplier() }, reportThreadPool)
    }

}
