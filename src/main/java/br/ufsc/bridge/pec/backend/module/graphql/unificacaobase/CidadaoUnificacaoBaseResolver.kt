/*
 * Resolves the two references of a CidadaoUnificacaoBase for GraphQL. Both cidadao and
 * unificacaoBase are fetched by passing the id of the nested object, with a matching loader class,
 * to the environment's load helper. The parent therefore only needs those nested ids filled in.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CidadaoByIdLoader
import br.ufsc.bridge.pec.backend.module.unificacaobase.command.UnificacaoBaseLoader
import br.ufsc.bridge.pec.model.unificacaobase.CidadaoUnificacaoBase

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class CidadaoUnificacaoBaseResolver : GraphQLResolver<CidadaoUnificacaoBase> {

    fun cidadao(
        cidadaoUnificacaoBase: CidadaoUnificacaoBase
        , env: DataFetchingEnvironment
    ) = env.load(
        CidadaoByIdLoader::class
        , cidadaoUnificacaoBase.cidadao.id
    )

    fun unificacaoBase(
        cidadaoUnificacaoBase: CidadaoUnificacaoBase
        , env: DataFetchingEnvironment
    ) = env.load(
        UnificacaoBaseLoader::class
        , cidadaoUnificacaoBase.unificacaoBase.id
    )
}
