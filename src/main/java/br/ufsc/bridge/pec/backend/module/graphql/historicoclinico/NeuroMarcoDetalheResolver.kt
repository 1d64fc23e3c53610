/*
 * Resolves the faixaEtaria field of a NeuroMarcoDetalhe in GraphQL. It reads only the referenced
 * id and asks the NeuroMarcoFaixaEtariaByIdLoader, through env.load, for the full record.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.model.res.neuro.marco.NeuroFaixaEtaria
import br.gov.bradebex.esus.model.res.neuro.marco.NeuroMarcoDetalhe
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroMarcoFaixaEtariaByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class NeuroMarcoDetalheResolver : GraphQLResolver<NeuroMarcoDetalhe> {
    fun faixaEtaria(neuroMarcoDetalhe: NeuroMarcoDetalhe, env: DataFetchingEnvironment): CompletableFuture<NeuroFaixaEtaria> {
        // The entity's own faixaEtaria supplies only its id. The returned future completes with
        // whatever the loader yields for that id.
        return env.load(NeuroMarcoFaixaEtariaByIdLoader::class, neuroMarcoDetalhe.faixaEtaria.id)
    }
}
