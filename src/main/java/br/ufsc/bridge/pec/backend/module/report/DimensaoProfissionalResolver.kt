/*
 * Resolves the profissional field of a DimensaoProfissional in GraphQL. It fetches the
 * Profissional through ProfissionalByCnsLoader, using the dimension's CNS as the key. The answer
 * comes back as a CompletableFuture, so the lookup is handed to the data loader rather than run
 * directly inside the resolver.
 */
package br.ufsc.bridge.pec.backend.module.report

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByCnsLoader
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class DimensaoProfissionalResolver : GraphQLResolver<DimensaoProfissional> {
    fun profissional(dimensaoProfissional: DimensaoProfissional, env: DataFetchingEnvironment): CompletableFuture<Profissional?> =
        env.loadIfKeyNotNull(ProfissionalByCnsLoader::class, dimensaoProfissional.cns)
}
