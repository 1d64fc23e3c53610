/*
 * Resolves the parent shared-care record of an automatic care finalization for GraphQL, loading it
 * asynchronously through CuidadoCompartilhadoByIdLoader from the id held on the finalization.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoFinalizacaoAuto
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.CuidadoCompartilhadoByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoFinalizacaoAutoResolver : GraphQLResolver<CuidadoFinalizacaoAuto> {
    fun cuidadoCompartilhado(
        cuidadoCompartilhadoFinalizacaoAuto: CuidadoFinalizacaoAuto,
        env: DataFetchingEnvironment
    ): CompletableFuture<CuidadoCompartilhado> {
        // Reads only the id of the linked record, so the future completes with whatever entity the
        // loader returns for that key.
        return env.load(CuidadoCompartilhadoByIdLoader::class, cuidadoCompartilhadoFinalizacaoAuto.cuidadoCompartilhado.id)
    }
}
