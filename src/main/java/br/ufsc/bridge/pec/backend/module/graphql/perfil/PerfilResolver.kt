/*
 * Resolves the derived fields of a profile by handing its id to the batch loaders. Many profiles
 * in one response then share a batched lookup instead of a query each.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.perfil.loader.PerfilActionsLoader
import br.ufsc.bridge.pec.backend.module.graphql.perfil.loader.RecursosByPerfilLoader
import br.ufsc.bridge.pec.model.perfil.Perfil
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

/**
 * The fields of a profile served by its loaders: its resources and what may be done with it.
 */
@Component
class PerfilResolver : GraphQLResolver<Perfil> {

    /**
     * Both fields return the loader's pending result for perfil.id rather than a value computed
     * here.
     */
    fun recursos(perfil: Perfil, env: DataFetchingEnvironment) = env.load(RecursosByPerfilLoader::class, perfil.id)

    fun actions(perfil: Perfil, env: DataFetchingEnvironment) = env.load(PerfilActionsLoader::class, perfil.id)
}
