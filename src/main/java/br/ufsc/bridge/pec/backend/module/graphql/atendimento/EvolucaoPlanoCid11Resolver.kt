/*
 * Resolves the cid11 field of an EvolucaoPlanoCid11 by passing the id of its linked cid11 to
 * Cid11ByIdLoader through env.load.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCid11
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.cid11.loader.Cid11ByIdLoader
import br.ufsc.bridge.pec.model.cid11.Cid11

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoPlanoCid11Resolver : GraphQLResolver<EvolucaoPlanoCid11> {
    fun cid11(
        evolucaoPlanoCid11: EvolucaoPlanoCid11,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Cid11> {
        // The reference is read without ?., which matches the non-null Cid11 return type.
        return env.load(Cid11ByIdLoader::class, evolucaoPlanoCid11.cid11.id)
    }
}
