/*
 * Resolves the ciaps list of an EvolucaoSubjetivo through
 * EvolucaoSubjetivoCiapByAtendProfIdLoader. The ciap field of each returned entry is then handled
 * by EvolucaoSubjetivoCiapResolver.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoSubjetivo
import br.gov.bradebex.esus.model.res.EvolucaoSubjetivoCiap
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoSubjetivoCiapByAtendProfIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoSubjetivoResolver : GraphQLResolver<EvolucaoSubjetivo> {
    fun ciaps(
        evolucaoSubjetivo: EvolucaoSubjetivo,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<EvolucaoSubjetivoCiap>> {
        // The key is the atendimentoProfissional id, not an id of the subjective record itself.
        return env.load(
            EvolucaoSubjetivoCiapByAtendProfIdLoader::class,
            evolucaoSubjetivo.atendimentoProfissional.id
        )
    }
}
