/*
 * Supplies two fields of the GraphQL type for JustificativaAgenda. responsavel is fetched
 * asynchronously through the AtorPapel-by-id batch loader. data is served from the entity's
 * dataJustificativa value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda

import br.gov.bradebex.esus.model.res.JustificativaAgenda
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.acesso.loader.AtorPapelByIdLoader
import br.ufsc.bridge.pec.model.papel.AtorPapel

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class JustificativaAgendaResolver: GraphQLResolver<JustificativaAgenda> {

    fun responsavel(justificativaAgenda: JustificativaAgenda, env: DataFetchingEnvironment): CompletableFuture<AtorPapel?> {
        // The id is read with a safe call. A justification with no responsavel therefore hands a
        // null key to loadIfKeyNotNull instead of throwing here.
        return env.loadIfKeyNotNull(AtorPapelByIdLoader::class, justificativaAgenda.responsavel?.id)
    }

    /**
     * Maps the schema field data onto the differently named property dataJustificativa.
     */
    fun data(justificativaAgenda: JustificativaAgenda): Instant {
        return justificativaAgenda.dataJustificativa
    }
}
