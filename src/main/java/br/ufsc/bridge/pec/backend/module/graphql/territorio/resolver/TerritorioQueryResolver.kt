/*
 * Serves the territory read side over GraphQL: each query first checks the caller's access against
 * one or more resources, then delegates to TerritorioService. Paged service results for imóveis
 * and visitas are wrapped into payloads holding the page content plus a PageInfo built from the
 * same page. Only imoveis runs the ImoveisQueryInputValidator and scopes its lookup to the
 * caller's municipioId; the other queries pass their arguments straight to the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImoveisQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.VisitasQueryPayload
import br.ufsc.bridge.pec.backend.module.territorio.model.ImoveisDuplicadosInput
import br.ufsc.bridge.pec.backend.module.territorio.model.ImoveisQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.model.IsLotacaoActiveInput
import br.ufsc.bridge.pec.backend.module.territorio.model.VisitasQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.service.TerritorioService
import br.ufsc.bridge.pec.backend.module.territorio.validator.ImoveisQueryInputValidator
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioEquipeQueryInput
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class TerritorioQueryResolver(
    private val service: TerritorioService,
    private val validator: ImoveisQueryInputValidator,
) : GraphQLQueryResolver {
    fun imoveis(input: ImoveisQueryInput, env: DataFetchingEnvironment): ImoveisQueryPayload {
        env.auth().checkAccess(
            Resources.gestaoCadastro.reterritorializacao,
            Resources.gestaoCadastro.inativacaoImoveis
        )

        // The municipality comes from the authenticated access, not from the input; it is read
        // before validation but only used once validation passes.
        val municipioId = env.auth().principal.acesso.municipioId
        validator.validate(input).throwIfInvalid()
        // getCdsDomicilios yields a page; let maps it once into ImoveisQueryPayload, taking
        // content as the items and the whole page for PageInfo.
        return service.getCdsDomicilios(input, municipioId)
            .let { ImoveisQueryPayload(it.content, PageInfo(it)) }
    }

    /**
     * Guarded by the same pair of flag paths as inativarImoveis, and limited to the
     * inativacaoImoveis resource.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_INATIVACAO_IMOVEIS])
    fun imoveisDuplicados(
        input: ImoveisDuplicadosInput?,
        env: DataFetchingEnvironment
    ): List<ImoveisQueryPayload> {
        env.auth().checkAccess(Resources.gestaoCadastro.inativacaoImoveis)

        return emptyList()
    }

    fun microareasImoveis(input: TerritorioEquipeQueryInput, env: DataFetchingEnvironment): Set<String> {
        env.auth().checkAccess(
            Resources.gestaoCadastro.reterritorializacao,
            Resources.gestaoCadastro.inativacaoImoveis
        )

        // Microareas come back as a Set, so a name appears at most once; the input is not
        // validated here.
        return service.getMicroareas(input)
    }

    fun imovel(imovelId: Long, env: DataFetchingEnvironment): ImovelDto? {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        // The nullable result of getCdsDomicilio is returned unchanged, so GraphQL may answer null
        // for this field.
        return service.getCdsDomicilio(imovelId)
    }

    fun visitas(input: VisitasQueryInput, env: DataFetchingEnvironment): VisitasQueryPayload {
        env.auth().checkAccess(
            Resources.gestaoCadastro.acompanhamentoTerritorio,
            Resources.visualizarProntuario,
            Resources.gestaoCadastro.cidadao,
        )
        // Same page-to-payload mapping as imoveis, but no validator and no municipality filter are
        // applied here.
        return service.getVisitas(input).let { VisitasQueryPayload(it.content, PageInfo(it)) }
    }

    fun visita(id: Long, env: DataFetchingEnvironment): FatoVisitaDomiciliar? {
        env.auth().checkAccess(
            Resources.gestaoCadastro.acompanhamentoTerritorio,
            Resources.visualizarProntuario,
            Resources.gestaoCadastro.cidadao,
        )
        // Returns the FatoVisitaDomiciliar reporting fact itself rather than a DTO, and may be
        // null.
        return service.getVisita(id)
    }

    fun isProcessamentoTerritorioRunning(progressToken: String, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(
            Resources.gestaoCadastro.acompanhamentoTerritorio,
            Resources.gestaoCadastro.reterritorializacao,
        )
        // The progress token is handed to the service unchanged; the caller only learns whether
        // the processing tied to it is running.
        return service.getIsProcessamentoRunning(progressToken)
    }

    fun cidadaosTerritorio(cidadaosIds: List<Long>, env: DataFetchingEnvironment): List<CidadaoTerritorioDto> {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)
        // The id list goes to the service as given, with no validation step here.
        return service.getCidadaosTerritorio(cidadaosIds)
    }

    fun isLotacaoActive(isLotacaoActiveInput: IsLotacaoActiveInput, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)
        // The input is passed to the service unchecked; its Boolean is the query's answer.
        return service.isLotacaoActive(isLotacaoActiveInput)
    }
}
