/*
 * Answers the clinical-history GraphQL queries: a paged listing of records, the record types
 * available, a paged medication list, one detail fetch per kind of record, and the processing
 * status of history data. Every query first checks the visualizarProntuario resource for the
 * caller taken from the request environment. The listing and most detail queries then run their
 * validator, and only after both steps does the call reach HistoricoService,
 * HistoricoDetailService or the status service. The resolver keeps no state of its own, so each
 * result comes straight from those services.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.integration.StatusProcessamentoHistoricoPecService
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros.MedicamentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros.MedicamentoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoConsumoAlimentarDetailDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoZikaDetailDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.HistoricoDetailService
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.HistoricoService
import br.ufsc.bridge.pec.backend.module.historicoclinico.validator.HistoricoDetailInputValidator
import br.ufsc.bridge.pec.backend.module.historicoclinico.validator.HistoricoInputValidator
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaParticipante
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.FatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendimentoDomiciliar
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.FatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * A Spring bean whose public methods the GraphQL tooling matches to query fields by name; all five
 * collaborators are injected through the constructor.
 */
@Component
class HistoricoQueryResolver(
    private val service: HistoricoService,
    private val detailService: HistoricoDetailService,
    private val validator: HistoricoInputValidator,
    private val detailValidator: HistoricoDetailInputValidator,
    private val statusProcessamentoHistoricoPecService: StatusProcessamentoHistoricoPecService
) : GraphQLQueryResolver {

    /**
     * Returns one page of history records: the service page's content becomes the payload items,
     * and its paging data is copied into PageInfo.
     */
    fun historico(input: HistoricoQueryInput, env: DataFetchingEnvironment): HistoricoQueryPayload {
        auth(env).checkAccess(Resources.visualizarProntuario)
        // Runs after the access check, so validation only happens for callers allowed to view the
        // record; throwIfInvalid ends the call on bad input before the service is queried.
        validator.validate(input).throwIfInvalid()

        val page = service.getPageListagemHistorico(input)

        return HistoricoQueryPayload(content = page.content, pageInfo = PageInfo(page))
    }

    fun tipoRegistroHistorico(
        input: TiposRegistroHistoricoQueryInput,
        env: DataFetchingEnvironment
    ): List<TipoRegistroHistoricoClinicoEnum> {
        auth(env).checkAccess(Resources.visualizarProntuario)

        return service.getTiposRegistroHistorico(input)
    }

    /**
     * Unlike historico, the filter goes straight to the service with no validator; the page is
     * split into content and PageInfo the same way.
     */
    fun medicamentos(filter: MedicamentoQueryInput, env: DataFetchingEnvironment): MedicamentoQueryPayload {
        auth(env).checkAccess(Resources.visualizarProntuario)

        val page = service.getMedicamentos(filter)
        return MedicamentoQueryPayload(content = page.content, pageInfo = PageInfo(page))
    }

    /**
     * Each detail query from here on follows one pattern: the shared access-and-validation helper,
     * then a single HistoricoDetailService call. A null from the service is passed through
     * unchanged, so the GraphQL field resolves to null.
     */
    fun historicoVacinacaoPec(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): Vacinacao? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoVacinacaoPec(input)
    }

    fun historicoVacinacaoDw(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoVacinacao? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoVacinacaoDw(input)
    }

    fun historicoConsumoAlimentarDetail(
        input: HistoricoDetailQueryInput,
        env: DataFetchingEnvironment
    ): HistoricoConsumoAlimentarDetailDto? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoConsumoAlimentarDetail(input)
    }

    fun historicoZikaDetail(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): HistoricoZikaDetailDto? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoZikaDetail(input)
    }

    fun historicoElegibilidadeDetail(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoAvaliacaoElegibilidade? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoElegibilidadeDetail(input)
    }

    fun historicoAtividadeColetiva(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoAtividadeColetivaParticipante? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoAtividadeColetiva(input)
    }

    fun historicoVisitaDomiciliar(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoVisitaDomiciliar? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoVisitaDomiciliar(input)
    }

    fun historicoAtendimentoDomiciliar(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoAtendimentoDomiciliar? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoAtendimentoDomiciliar(input)
    }

    fun historicoAtendimentoOdontoDw(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoAtendimentoOdonto? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoAtendimentoOdonto(input)
    }

    fun historicoProcedimentoDw(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): FatoProcedAtend? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoProcedimentoDw(input)
    }

    fun historicoAtendimentoPec(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment): AtendimentoProfissional? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoAtendimentoPec(input)
    }

    fun historicoAtendimentoIndividualDw(
        input: HistoricoDetailQueryInput,
        env: DataFetchingEnvironment
    ): FatoAtendimentoIndividual? {
        validateHistoricoDetailResolver(input, env)

        return detailService.getHistoricoAtendimentoIndividualDw(input)
    }

    /**
     * Takes no input; it reads the current history processing status and wraps it as
     * statusProcessamento in the DTO.
     */
    fun disponibilidadeDadosClinicosHistorico(env: DataFetchingEnvironment): DisponibilidadeDadosClinicosHistoricoDto {
        auth(env).checkAccess(Resources.visualizarProntuario)
        val statusProcessamentoHistorico = statusProcessamentoHistoricoPecService.getStatusProcessamentoHistorico()
        return DisponibilidadeDadosClinicosHistoricoDto(statusProcessamento = statusProcessamentoHistorico)
    }

    /**
     * Checks access and calls the detail service directly, without the shared helper, so
     * detailValidator is not applied to this input.
     */
    fun historicoCuidadoCompartilhadoDw(
        input: HistoricoDetailQueryInput,
        env: DataFetchingEnvironment
    ): FatoCuidadoCompartilhado? {
        auth(env).checkAccess(Resources.visualizarProntuario)
        return detailService.getHistoricoCuidadoCompartilhadoDw(input)
    }

    /**
     * Shared guard for the detail queries: the access check runs before validation, and an invalid
     * input ends the call through throwIfInvalid before any detail service method is reached.
     */
    private fun validateHistoricoDetailResolver(input: HistoricoDetailQueryInput, env: DataFetchingEnvironment){
        auth(env).checkAccess(Resources.visualizarProntuario)
        detailValidator.validate(input).throwIfInvalid()
    }
}
