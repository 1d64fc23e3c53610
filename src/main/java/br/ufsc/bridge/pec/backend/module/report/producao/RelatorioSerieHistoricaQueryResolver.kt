/*
 * Answers the historical-series production report query. It looks up the access resources for the
 * requested report type, then runs the access check, filter validation and lotação filling on the
 * request thread. Only after that does it load the series on the report thread pool. The checks
 * vet and modify the same input object that is later handed to the loader, so the asynchronous
 * step sees the completed filter.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.integration.model.RelatorioSerieHistoricaResultDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.ReportEtlDadosProcessamentoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.relatorio.enums.RelatorioFichasConfiguracaoEnum
import br.ufsc.bridge.pec.backend.module.report.command.FillRelatorioProducaoFiltroWithLotacaoValues
import br.ufsc.bridge.pec.backend.module.report.producao.service.RelatorioSerieHistoricaService
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoFiltroResourceChecker
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoFiltroValidator
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoResourcesDto
import br.ufsc.bridge.pec.backend.module.report.producao.validator.tipoRelatorioToResourceMap

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

import org.springframework.stereotype.Component

@Component
class RelatorioSerieHistoricaQueryResolver(
    private val relatorioSerieHistoricaService: RelatorioSerieHistoricaService,
    private val relatorioProducaoFiltroResourceChecker: RelatorioProducaoFiltroResourceChecker,
    private val relatorioProducaoFiltroValidator: RelatorioProducaoFiltroValidator,
    private val fillFilterWithLotacaoValues: FillRelatorioProducaoFiltroWithLotacaoValues,
    private val reportThreadPool: ThreadPoolExecutor,
    private val reportEtlDadosProcessamentoIntegrationEsusService: ReportEtlDadosProcessamentoIntegrationEsusService
) : GraphQLQueryResolver {

    fun serieHistorica(input: RelatorioProducaoFiltro, env: DataFetchingEnvironment): CompletableFuture<Collection<RelatorioSerieHistoricaResultDto>> {
            // The !! throws NullPointerException when tipoRelatorio is null or has no entry in the
            // map, before any check runs.
            val resource = tipoRelatorioToResourceMap[input.tipoRelatorio]!!
            this.checkAccessValidateAndFillInput(input, env, resource, input.tipoRelatorio!!)
            // Exceptions from the checks escape synchronously from this method, while failures
            // inside loadSerieHistorica complete the returned future exceptionally.
            return CompletableFuture.supplyAsync(supplier@{
                return@supplier this.relatorioSerieHistoricaService.loadSerieHistorica(input)
            }, this.reportThreadPool)
    }

    /**
     * Order matters here: access is checked before validation, the input is filled only after both
     * pass, and the processing lock assertion comes last.
     */
    protected fun checkAccessValidateAndFillInput(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
        resources: RelatorioProducaoResourcesDto,
        configuracao: RelatorioFichasConfiguracaoEnum
    ) {
        this.relatorioProducaoFiltroResourceChecker.execute(
            input,
            env.auth(),
            resources
        )
        // Validation receives the team INE from the caller's current access; throwIfInvalid aborts
        // here on failure, so the fill step never runs on a rejected filter.
        this.relatorioProducaoFiltroValidator.validate(
            input,
            env.auth().principal.acesso.equipeIne
        ).throwIfInvalid()
        // Changes input in place using the caller's lotação and the same resources, which is why
        // the later asynchronous load must use this same object.
        this.fillFilterWithLotacaoValues.execute(input, env.auth(), resources)

        reportEtlDadosProcessamentoIntegrationEsusService.assertLockProcessamentoProducao()
    }
}
