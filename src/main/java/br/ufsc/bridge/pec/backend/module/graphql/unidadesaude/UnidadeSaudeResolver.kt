/*
 * Resolves the fields of a UnidadeSaude GraphQL object that are not read directly from it. Each
 * method takes the parent unit and the DataFetchingEnvironment, then passes an id from that unit
 * and a loader class to the environment's load helper. Only hasVinculacaoServico reads other
 * state, the injected Flags, and it can answer without loading anything.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.loader.HasVinculacaoServicoLoader
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.TipoEstabelecimentoEnumByUnidadeSaudeIdLoader
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.UtilizaSisAbByUnidadeSaudeIdLoader
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class UnidadeSaudeResolver(
    private val flags: Flags
) : GraphQLResolver<UnidadeSaude> {

    /**
     * Unlike the other loads here except hasVinculacaoServico, this one also passes env itself
     * along with the unit id.
     */
    fun actions(
        unidadeSaude: UnidadeSaude
        , env: DataFetchingEnvironment
    ) = env.load(
        UnidadeSaudeActionsLoader::class
        ,unidadeSaude.id
        ,env
    )

    fun complexidades(
        unidadeSaude: UnidadeSaude
        , env: DataFetchingEnvironment
    ) = env.load(
        ComplexidadesByUnidadeSaudeLoader::class
        ,unidadeSaude.id
    )

    /**
     * Keys by the id of the unit's tipo rather than the unit's own id.
     */
    fun tipo(
        unidadeSaude: UnidadeSaude
        , env: DataFetchingEnvironment
    ) = env.load(
        TipoUnidadeSaudeByIdLoader::class
        ,unidadeSaude.tipo.id
    )

    /**
     * The unit may have no subtipo, so the key here is nullable and goes to loadIfKeyNotNull
     * instead of load.
     */
    fun subtipo(
        unidadeSaude: UnidadeSaude
        , env: DataFetchingEnvironment
    ) = env.loadIfKeyNotNull(
        SubtipoUnidadeSaudeByIdLoader::class
        ,unidadeSaude.subtipo?.id
    )

    /**
     * Tipo de estabelecimento da unidade de saude
     */
    fun tipoEstabelecimento(
        unidadeSaude: UnidadeSaude
        ,env: DataFetchingEnvironment
    ) = env.load(
        TipoEstabelecimentoEnumByUnidadeSaudeIdLoader::class
        ,unidadeSaude.id
    )

    /**
     * Define se o estabelecimento é de Atencao Primaria ou nao
     */
    fun isEstabelecimentoAtencaoPrimaria(
        unidadeSaude: UnidadeSaude
        ,env: DataFetchingEnvironment
    ) = env.load(
        UtilizaSisAbByUnidadeSaudeIdLoader::class
        ,unidadeSaude.id
    )

    fun hasVinculacaoServico(
        unidadeSaude: UnidadeSaude,
        env: DataFetchingEnvironment
    ): CompletableFuture<Boolean> {
        // With the PILOTO_VINCULACAO_CUIDADO flag off, the field is false and the loader is not
        // called. The flag is checked again each time this field is resolved.
        if (!flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO)) return CompletableFuture.completedFuture(false)
        return env.load(
        HasVinculacaoServicoLoader::class
            , unidadeSaude.id
            , env
        )
    }

}
