/*
 * Resolves the specific-substance field of allergies for GraphQL. The access check runs first; the
 * substance is then loaded in batches by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia

import br.gov.bradebex.esus.model.res.Alergia
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.alergia.common.checkAccessToAlergia
import br.ufsc.bridge.pec.backend.module.graphql.alergia.loader.SubstanciaEspecificaAlergiaByIdLoader
import br.ufsc.bridge.pec.model.alergia.SubstanciaEspecificaAlergia

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for Alergia: its specific substance comes through the id loader (the id read from the lazy
 * proxy), as the association can't be read once the query's session is closed. Legacy allergies have none.
 */
@Component
class AlergiaResolver : GraphQLResolver<Alergia> {

    /**
     * The id read here is batched with the ids of the other allergies in the same request, so
     * SubstanciaEspecificaAlergiaByIdLoader runs one query for them all.
     */
    fun substanciaEspecifica(alergia: Alergia, env: DataFetchingEnvironment): CompletableFuture<SubstanciaEspecificaAlergia?> {
        // The access check runs before anything is queued for loading.
        checkAccessToAlergia(env)
        // When there is no substance, the null id goes to loadIfKeyNotNull as is.
        return env.loadIfKeyNotNull<SubstanciaEspecificaAlergiaByIdLoader, _>(alergia.substanciaEspecifica?.id)
    }
}
