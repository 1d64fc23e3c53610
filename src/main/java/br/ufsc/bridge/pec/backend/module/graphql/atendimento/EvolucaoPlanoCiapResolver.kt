/*
 * Resolves the ciap and procedimento fields of an EvolucaoPlanoCiap, where either reference may be
 * absent. Both go through loadIfKeyNotNull and return futures with nullable values.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader.ProcedimentoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.model.ciap.Ciap

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoPlanoCiapResolver : GraphQLResolver<EvolucaoPlanoCiap> {
    fun ciap(
        evolucaoPlanoCiap: EvolucaoPlanoCiap,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Ciap?> {
        // The ?. chain gives a null key when the entry has no ciap. That case is why
        // loadIfKeyNotNull is used here instead of load, and why the future's value is typed
        // Ciap?.
        return env.loadIfKeyNotNull(CiapByIdLoader::class, evolucaoPlanoCiap.ciap?.id)
    }

    fun procedimento(
        evolucaoPlanoCiap: EvolucaoPlanoCiap,
        env: DataFetchingEnvironment,
    ): CompletableFuture<ProcedimentoDto?> {
        // This uses the same null-key handling as ciap, for entries that have no procedimento.
        return env.loadIfKeyNotNull(
            ProcedimentoDtoByIdLoader::class,
            evolucaoPlanoCiap.procedimento?.id
        )
    }
}
