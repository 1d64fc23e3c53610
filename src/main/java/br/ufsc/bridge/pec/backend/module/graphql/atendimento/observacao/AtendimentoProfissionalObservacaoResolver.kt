/*
 * Resolves the two object fields of the GraphQL type backed by AtendProfissionalObservacao. Each
 * method reads only the id of an association already on the parent entity and passes it, through
 * the data fetching environment, to the loader class named as a type argument. It returns a future
 * instead of the entity, so ids requested across many parent objects can be fetched together in
 * one batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.AtendimentoObservacaoByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalObservacaoResolver : GraphQLResolver<AtendProfissionalObservacao> {

    /**
     * Only the id is taken from the parent; the full professional attendance entity comes from the
     * loader's batch.
     */
    fun atendimentoProfissional(
        atendProfObservacao: AtendProfissionalObservacao, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissional> {
        return env.load<AtendimentoProfissionalByIdLoader, _>(atendProfObservacao.atendimentoProfissional.id)
    }

    fun atendimentoObservacao(
        atendProfObservacao: AtendProfissionalObservacao, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoObservacao> {
        return env.load<AtendimentoObservacaoByIdLoader, _>(atendProfObservacao.atendimentoObservacao.id)
    }
}
