/*
 * Resolves the territory map GraphQL queries: polygons visible to the caller, a single polygon by
 * id, and a paged list of layer categories. Each query carries the EXPERIMENTAL and
 * MAPA_TERRITORIO flag paths and checks the caller against the territory monitoring resource
 * before it delegates to PoligonoTerritorioService. The polygon queries pass the principal's
 * acesso, so the service can filter results by it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CategoriaCamadaTerritorioPayload
import br.ufsc.bridge.pec.backend.module.territorio.model.CategoriaCamadaTerritorioPagingQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.model.PoligonosTerritorioQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.service.PoligonoTerritorioService
import br.ufsc.bridge.pec.model.territorio.PoligonoTerritorio

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class PoligonoTerritorioQueryResolver (
    private val service: PoligonoTerritorioService
): GraphQLQueryResolver {


    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.MAPA_TERRITORIO)
    fun poligonosTerritorio(input: PoligonosTerritorioQueryInput?, env: DataFetchingEnvironment): List<PoligonoTerritorio> {

        // The auth object is kept so that the principal whose access is checked is the same one
        // whose acesso filters the results.
        val auth = env.auth()

        // Access is checked before the service is called.
        auth.checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        // The input may be null and is passed through unchanged.
        return this.service.getPoligonosByAcesso(auth.principal.acesso, input)
    }

    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.MAPA_TERRITORIO)
    fun categoriasCamada(input: CategoriaCamadaTerritorioPagingQueryInput, env: DataFetchingEnvironment): CategoriaCamadaTerritorioPayload {

        env.auth()
            .checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        // The category listing takes no acesso, so after the access check it depends only on the
        // paging input.
        val page = this.service.getCategoriasPaged(input)

        // The items and the PageInfo come from the same page object, so they describe the same
        // slice.
        return CategoriaCamadaTerritorioPayload(page.content, PageInfo(page))
    }

    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.MAPA_TERRITORIO)
    fun poligonoTerritorio(id: Long, env: DataFetchingEnvironment): PoligonoTerritorio? {

        val auth = env.auth()

        auth.checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        // The return type is nullable, and the lookup combines the id with the caller's acesso.
        return this.service.getPoligonoByIdAndAcesso(id, auth.principal.acesso)
    }

}
