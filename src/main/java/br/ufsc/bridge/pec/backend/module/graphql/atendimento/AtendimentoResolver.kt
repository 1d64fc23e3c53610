/*
 * Resolves the professional attendance of an Atendimento for GraphQL by its id, in batches.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for Atendimento: its current professional attendance comes through the id loader, as the
 * lazy association can't be read once the query's session is closed.
 */
@Component
class AtendimentoResolver : GraphQLResolver<Atendimento> {

    /**
     * Only the id field is read. That id joins the keys of the other attendances in the same
     * request, so AtendimentoProfissionalByIdLoader fetches them all in one query.
     */
    fun atendimentoProfissional(atendimento: Atendimento, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional?> =
        env.loadIfKeyNotNull<AtendimentoProfissionalByIdLoader, _>(atendimento.atendimentoProfissionalId)
}
