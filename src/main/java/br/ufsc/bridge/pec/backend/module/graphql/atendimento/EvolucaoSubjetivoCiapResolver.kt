/*
 * Resolves the ciap field of an EvolucaoSubjetivoCiap by loading the CIAP whose id is on the
 * parent's ciap reference.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoSubjetivoCiap
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapByIdLoader
import br.ufsc.bridge.pec.model.ciap.Ciap

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoSubjetivoCiapResolver : GraphQLResolver<EvolucaoSubjetivoCiap> {
    fun ciap(
        evolucaoSubjetivoCiap: EvolucaoSubjetivoCiap,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Ciap> {
        // Unlike EvolucaoPlanoCiapResolver, this reads the reference without ?. and returns a
        // non-null Ciap, so this path does not handle a missing ciap.
        return env.load(CiapByIdLoader::class, evolucaoSubjetivoCiap.ciap.id)
    }
}
