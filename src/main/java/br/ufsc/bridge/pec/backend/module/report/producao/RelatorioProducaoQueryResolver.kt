/*
 * Serves the production report queries, one per report type, and each one runs the same gate
 * before returning a report object. The shared gate checks access against the report's resource
 * set and validates the filter against the caller's team INE. It then validates the period and the
 * number of selected panels against the report's configuration, fills the filter from the caller's
 * lotação, and asserts the ETL processing lock. Each step that fails throws, so the DTO is built
 * only after every step has passed. The DTO holds the filter, and its own field resolvers later
 * read it to load each panel.
 */
package br.ufsc.bridge.pec.backend.module.report.producao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.ReportEtlDadosProcessamentoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.relatorio.enums.RelatorioFichasConfiguracaoEnum
import br.ufsc.bridge.pec.backend.module.report.command.FillRelatorioProducaoFiltroWithLotacaoValues
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoDomiciliarDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoIndividualDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtendimentoOdontoDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoAtividadeColetivaDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoProcedimentosIndividualizadosDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoVacinacaoDto
import br.ufsc.bridge.pec.backend.module.report.producao.model.RelatorioProducaoVisitaDomiciliarTerritorialDto
import br.ufsc.bridge.pec.backend.module.report.producao.validator.ConfiguracaoRelatorioValidator
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoFiltroResourceChecker
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoFiltroValidator
import br.ufsc.bridge.pec.backend.module.report.producao.validator.RelatorioProducaoResourcesDto
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoAtendimentoIndividual
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoAtendimentoOdonto
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoAtendimentoDomiciliar
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoVacinacao
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoProcedimentos
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoAtividadeColetiva
import br.ufsc.bridge.pec.backend.module.report.producao.validator.resourcesRelatorioProducaoVisitaDomiciliarTerritorial
import br.ufsc.bridge.pec.backend.validation.Validator

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Registered with Spring as a GraphQL query resolver, so graphql-kickstart binds each public
 * method to the schema query field of the same name.
 */
@Component
@Suppress("TooManyFunctions", "UnusedDeclaration")
class RelatorioProducaoQueryResolver(
    val relatorioProducaoFiltroResourceChecker: RelatorioProducaoFiltroResourceChecker,
    val relatorioProducaoFiltroValidator: RelatorioProducaoFiltroValidator,
    val fillFilterWithLotacaoValues: FillRelatorioProducaoFiltroWithLotacaoValues,
    val configuracaoRelatorioValidator: ConfiguracaoRelatorioValidator,
    val reportEtlDadosProcessamentoIntegrationEsusService: ReportEtlDadosProcessamentoIntegrationEsusService,
) : GraphQLQueryResolver {
    /**
     * Every query method follows this pattern: the resource set and the configuration enum must
     * belong to the same report, because the access check uses one and the period and panel limits
     * use the other.
     */
    fun relatorioProducaoAtendimentoIndividual(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoAtendimentoIndividualDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoAtendimentoIndividual,
            RelatorioFichasConfiguracaoEnum.ATENDIMENTO_INDIVIDUAL,
        )
        return RelatorioProducaoAtendimentoIndividualDto(input)
    }

    /**
     * The dental report pairs its own resources with ATENDIMENTO_ODONTOLOGICO.
     */
    fun relatorioProducaoAtendimentoOdonto(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoAtendimentoOdontoDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoAtendimentoOdonto,
            RelatorioFichasConfiguracaoEnum.ATENDIMENTO_ODONTOLOGICO,
        )
        return RelatorioProducaoAtendimentoOdontoDto(input)
    }

    fun relatorioProducaoAtendimentoDomiciliar(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoAtendimentoDomiciliarDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoAtendimentoDomiciliar,
            RelatorioFichasConfiguracaoEnum.ATENDIMENTO_DOMICILIAR,
        )
        return RelatorioProducaoAtendimentoDomiciliarDto(input)
    }

    /**
     * Returns a DTO built from the filter alone, and RelatorioProducaoVacinacaoResolver reads that
     * filter for each panel the client selected.
     */
    fun relatorioProducaoVacinacao(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoVacinacaoDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoVacinacao,
            RelatorioFichasConfiguracaoEnum.VACINACAO,
        )
        return RelatorioProducaoVacinacaoDto(input)
    }

    /**
     * The resource set here is named only "Procedimentos", while the configuration is
     * PROCEDIMENTO_INDIVIDUALIZADO.
     */
    fun relatorioProducaoProcedimentosIndividualizados(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoProcedimentosIndividualizadosDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoProcedimentos,
            RelatorioFichasConfiguracaoEnum.PROCEDIMENTO_INDIVIDUALIZADO,
        )
        return RelatorioProducaoProcedimentosIndividualizadosDto(input)
    }

    fun relatorioProducaoAtividadeColetiva(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoAtividadeColetivaDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoAtividadeColetiva,
            RelatorioFichasConfiguracaoEnum.ATIVIDADE_COLETIVA,
        )
        return RelatorioProducaoAtividadeColetivaDto(input)
    }

    /**
     * The resource set is the territorial home-visit one, paired with VISITA_DOMICILIAR.
     */
    fun relatorioProducaoVisitaDomiciliarTerritorial(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
    ): RelatorioProducaoVisitaDomiciliarTerritorialDto {
        checkAccessValidateAndFillInput(
            input,
            env,
            resourcesRelatorioProducaoVisitaDomiciliarTerritorial,
            RelatorioFichasConfiguracaoEnum.VISITA_DOMICILIAR,
        )
        return RelatorioProducaoVisitaDomiciliarTerritorialDto(input)
    }

    /**
     * Runs in a fixed order: access, filter rules, report configuration, lotação fill, processing
     * lock. The input is mutable and shared with the DTO the caller builds next.
     */
    protected fun checkAccessValidateAndFillInput(
        input: RelatorioProducaoFiltro,
        env: DataFetchingEnvironment,
        resources: RelatorioProducaoResourcesDto,
        configuracao: RelatorioFichasConfiguracaoEnum,
    ) {
        // Runs first, so a caller without the report's resources is refused before any validation
        // of the filter.
        relatorioProducaoFiltroResourceChecker.execute(
            input,
            env.auth,
            resources,
        )
        // Validates against the team INE of the current access, and throwIfInvalid aborts the
        // request on any error.
        relatorioProducaoFiltroValidator
            .validate(
                input,
                env.auth.principal.acesso.equipeIne,
            ).throwIfInvalid()
        // The panel count comes from the query itself. For example, selecting resumoProducao { ...
        // } and sexo { ... } gives 2, because the nested sub-fields are not counted.
        configuracaoRelatorioValidator.validate(
            Validator.of(input),
            input.inicio,
            input.fim,
            configuracao,
            getNumeroQuadrosSelecionados(env),
        ).throwIfInvalid()
        // Runs only after both validators, so they see the filter as the client sent it. Whatever
        // this step sets on the filter is in place before the DTO is built.
        fillFilterWithLotacaoValues.execute(
            input,
            env.auth,
            resources,
        )
        // Checked last, so a request stopped here has already passed every access and input check.
        reportEtlDadosProcessamentoIntegrationEsusService.assertLockProcessamentoProducao()
    }

    // Counts only top-level selected fields (nested ones have "/" in their qualified name)
    protected fun getNumeroQuadrosSelecionados(env: DataFetchingEnvironment): Int =
        env.selectionSet.fields
            .filterNot { it.qualifiedName.contains("/") }
            .size
}
