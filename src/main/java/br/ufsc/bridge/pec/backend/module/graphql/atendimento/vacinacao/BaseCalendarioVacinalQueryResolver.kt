/*
 * Exposes the vaccination calendar and record queries as GraphQL root query fields, each passing
 * its input to BaseCalendarioVacinalService. Most methods call env.auth.checkAccess with a set of
 * Resources before the service call, so the check runs before any data is loaded. Two methods,
 * viaAdmLocalAplicacaoVacina and regrasVacinaisValidasUltimaVersao, take no
 * DataFetchingEnvironment and make no access check. doseImunobiologicoVacinacao is the one method
 * that reshapes the service result, wrapping a page into a payload. All other methods return what
 * the service returns.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaDto
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaFilter
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.BaseCalendarioVacinalDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.DoseImunobiologicoVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EsquemaCalendarioVacinalQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EstrategiasVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FaixaEtariaVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegrasVacinaisQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ViaAdmLocalAplicacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ViaAdmLocalAplicacaoVacinaDto
import br.ufsc.bridge.pec.backend.module.graphql.imuno.DoseImunobiologicoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.vacinacao.service.BaseCalendarioVacinalService
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.FaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegraVacinalEstrategia
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class BaseCalendarioVacinalQueryResolver(
    private val service: BaseCalendarioVacinalService
) : GraphQLQueryResolver {

    /**
     * The returned DTOs carry only ids, and BaseCalendarioVacinalDtoResolver fills their
     * imunobiologico and dose fields when a client selects them.
     */
    fun esquemaCalendarioVacinal(
        input: EsquemaCalendarioVacinalQueryInput,
        env: DataFetchingEnvironment
    ): List<BaseCalendarioVacinalDto> {
        // This same three-resource list is used by esquemaCalendarioVacinal,
        // registrosAplicadosVacinacao, registrosDoseVacinacao, ultimasTresVacinasAplicadas,
        // ultimaVacinaAprazada and hasVacinaAtrasada.
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return service.getEsquemaCalendarioVacinal(input)
    }

    fun registrosAplicadosVacinacao(
        input: RegistrosAplicadosInput,
        env: DataFetchingEnvironment
    ): List<RegistroAplicadoDto> {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return service.loadRegistrosAplicadosVacinacao(input)
    }

    /**
     * The result may be null, and each RegistroDoseDto's dataRegistro is exposed as an Instant by
     * RegistroDoseDtoResolver.
     */
    fun registrosDoseVacinacao(
        input: RegistrosDoseInput,
        env: DataFetchingEnvironment
    ): List<RegistroDoseDto>? {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return service.loadRegistrosDoseVacinacao(input)
    }

    fun estrategiasVacinacao(
        input: EstrategiasVacinacaoQueryInput,
        env: DataFetchingEnvironment
    ): List<EstrategiaVacinacao> {
        // Only two resources are listed here, leaving out visualizarProntuario.
        // faixaEtariaVacinacao and proximaDoseAprazamentoAutomatico use the same two.
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
        )
        return service.loadEstrategiasVacinacao(input)
    }

    fun doseImunobiologicoVacinacao(
        input: DoseImunobiologicoVacinacaoQueryInput,
        env: DataFetchingEnvironment
    ): DoseImunobiologicoQueryPayload {
        // This is the only check that lists acompanhamentos.buscaAtivaVacinacao, and it has that
        // resource in place of visualizarProntuario.
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.acompanhamentos.buscaAtivaVacinacao
        )
        // The service returns a paged result. Its content becomes the payload content, and the
        // whole page object is passed to PageInfo to build the paging data.
        val result = service.loadDoseImunobiologicoVacinacao(input)
        return DoseImunobiologicoQueryPayload(content = result.content, pageInfo = PageInfo(result))
    }

    fun faixaEtariaVacinacao(
        input: FaixaEtariaVacinacaoQueryInput,
        env: DataFetchingEnvironment
    ): List<FaixaEtariaVacinacao>? {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento
        )
        return service.loadFaixaEtariaVacinacao(input)
    }

    /**
     * The result is nullable and is returned as the service gives it.
     */
    fun proximaDoseAprazamentoAutomatico(
        input: ProximaDoseAprazamentoQueryInput,
        env: DataFetchingEnvironment
    ): ProximaDoseAprazamento? {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento
        )
        return service.loadProximaDoseAprazamento(input)
    }

    /**
     * Despite the name, the number of entries returned is decided by
     * loadUltimasTresVacinasAplicadas and not here.
     */
    fun ultimasTresVacinasAplicadas(
        input: VacinacaoUltimaVacinaFilter,
        env: DataFetchingEnvironment
    ): List<VacinacaoUltimaVacinaDto>? {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return this.service.loadUltimasTresVacinasAplicadas(input)
    }

    /**
     * This takes the same VacinacaoUltimaVacinaFilter as ultimasTresVacinasAplicadas and
     * hasVacinaAtrasada, but returns a single nullable DTO.
     */
    fun ultimaVacinaAprazada(
        input: VacinacaoUltimaVacinaFilter,
        env: DataFetchingEnvironment
    ): VacinacaoUltimaVacinaDto? {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return this.service.ultimaVacinaAprazada(input)
    }

    /**
     * The Boolean comes straight from service.hasVacinaAtrasada for the same filter type.
     */
    fun hasVacinaAtrasada(
        input: VacinacaoUltimaVacinaFilter,
        env: DataFetchingEnvironment
    ): Boolean {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            Resources.listaAtendimento.atendimento,
            Resources.visualizarProntuario
        )
        return this.service.hasVacinaAtrasada(input)
    }

    /**
     * The input may be null and is passed to the service as it is. No access check runs before the
     * lookup.
     */
    fun viaAdmLocalAplicacaoVacina(input: ViaAdmLocalAplicacaoQueryInput?): List<ViaAdmLocalAplicacaoVacinaDto> {
        return this.service.viaAdmLocalAplicacaoVacina(input);
    }

    /**
     * The GraphQL field name differs from the service method it calls, regrasVacinaisValidas. A
     * null input is forwarded unchanged.
     */
    fun regrasVacinaisValidasUltimaVersao(input: RegrasVacinaisQueryInput?): List<RegraVacinalEstrategia> {
        return this.service.regrasVacinaisValidas(input);
    }

}
