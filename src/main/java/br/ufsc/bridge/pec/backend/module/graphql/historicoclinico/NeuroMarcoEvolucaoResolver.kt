/*
 * Resolves the marcoDetalhe field of a NeuroMarcoEvolucao in GraphQL. It passes the referenced
 * detail's id to NeuroMarcoDetalheByIdLoader through env.load, so the field's value arrives as a
 * future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroMarcoDetalheByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class NeuroMarcoEvolucaoResolver : GraphQLResolver<NeuroMarcoEvolucao> {
    fun marcoDetalhe(neuroMarcoEvolucao: NeuroMarcoEvolucao, env: DataFetchingEnvironment): CompletableFuture<NeuroMarcoDetalhe> {
        // Only the id of the embedded marcoDetalhe is used. The full detail comes back from the
        // loader keyed by that id.
        return env.load(NeuroMarcoDetalheByIdLoader::class, neuroMarcoEvolucao.marcoDetalhe.id)
    }
}
