/*
 * Exposes GraphQL queries for team links, each delegating to VinculacaoEquipesService. The paged
 * results are wrapped in payloads whose PageInfo is built from the same page object as the
 * content. todasVinculacoesEquipeEmulti is also tied to feature flags, an access check, and the
 * caller's municipality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.equipe.model.EquipesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipePayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.TodasVinculacoesEquipesInput
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.TodasVinculacoesEquipesPayload
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.service.VinculacaoEquipesService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class VinculacaoEquipesQueryResolver(
    private val vinculacaoEquipesService: VinculacaoEquipesService
) : GraphQLQueryResolver {
    /**
     * Inside run, this is the page returned by the service, so content and PageInfo always
     * describe the same page.
     */
    fun equipesVinculadas(input: EquipesQueryInput) =
        vinculacaoEquipesService.getEquipesVinculadasByIdEquipePrincipalPaged(input).run {
            EquipePayload(this.content, PageInfo(this))
        }

    fun hasEquipesVinculadas(equipePrincipalId: Long) = vinculacaoEquipesService.hasEquipesVinculadas(equipePrincipalId)

    /**
     * Availability depends on both listed flag paths, EXPERIMENTAL and PILOTO_VINCULACAO_CUIDADO.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun todasVinculacoesEquipeEmulti(
        input: TodasVinculacoesEquipesInput,
        env: DataFetchingEnvironment,
    ): TodasVinculacoesEquipesPayload =
        env.auth.run {
            // The access check comes before the service call. The municipality filter is taken
            // from the caller's own access, not from input, so results stay within that
            // municipality.
            this.checkAccess(Resources.configuracaoMunicipal)
            vinculacaoEquipesService.getTodasVinculacoesEquipeEmulti(input, this.principal.acesso.municipioId)
                .run { TodasVinculacoesEquipesPayload(this.content, PageInfo(this)) }
        }
}
