/*
 * Resolves the usuario field of Profissional through the batched UsuarioByIdLoader instead of
 * walking the entity association.
 */
package br.ufsc.bridge.pec.backend.module.graphql.profissional

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.usuario.loader.UsuarioByIdLoader
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.usuario.Usuario

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for Profissional: its user comes through the id loader (the id read from the lazy proxy), as
 * the association can't be read once the query's session is closed.
 */
@Component
class ProfissionalResolver : GraphQLResolver<Profissional> {

    /**
     * The id is read with a safe call, so a professional without a user passes a null key. Calls
     * are batched per request by the loader.
     */
    fun usuario(profissional: Profissional, env: DataFetchingEnvironment): CompletableFuture<Usuario?> =
        env.loadIfKeyNotNull<UsuarioByIdLoader, _>(profissional.usuario?.id)
}
