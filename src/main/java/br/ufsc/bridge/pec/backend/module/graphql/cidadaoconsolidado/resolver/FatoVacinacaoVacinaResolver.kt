/*
 * Resolves the immunobiological dimension of an applied-vaccine fact by queuing the fact's id
 * column on the dimension batch loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader.DimensaoImunobiologicoByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for FatoVacinacaoVacina: its immunobiological comes through the id loader, keyed by the
 * entity's id column, as the lazy association can't be read once the query's session is closed.
 */
@Component
class FatoVacinacaoVacinaResolver : GraphQLResolver<FatoVacinacaoVacina> {

    /**
     * The loader class is a type argument, and the key type is left to inference. The future's
     * value is nullable because idDimensaoImunobiologico may be null or name no row.
     */
    fun dimensaoImunobiologico(vacina: FatoVacinacaoVacina, env: DataFetchingEnvironment): CompletableFuture<DimensaoImunobiologico?> =
        env.loadIfKeyNotNull<DimensaoImunobiologicoByIdLoader, _>(vacina.idDimensaoImunobiologico)
}
