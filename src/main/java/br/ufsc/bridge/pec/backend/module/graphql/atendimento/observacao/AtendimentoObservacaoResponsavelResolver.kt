/*
 * Resolves both references of AtendObservacaoResponsavel, the owning AtendimentoObservacao and the
 * responsible Lotacao, by passing their ids to by-id data loaders.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.AtendimentoObservacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoResponsavelResolver : GraphQLResolver<AtendObservacaoResponsavel> {
    /**
     * Loading the parent observation by id lets a query go from a responsible entry back to its
     * observation, and then through AtendimentoObservacaoResolver to that observation's other
     * fields.
     */
    fun atendimentoObservacao(
        atendimentoObservacaoResponsavel: AtendObservacaoResponsavel,
        env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoObservacao> =
        env.load<AtendimentoObservacaoByIdLoader, AtendimentoObservacao>(
            atendimentoObservacaoResponsavel.atendimentoObservacao.id
        )

    /**
     * Neither reference is null-checked here, so both futures are typed non-null. The Lotacao
     * comes from LotacaoByIdLoader.
     */
    fun responsavel(
        atendimentoObservacaoResponsavel: AtendObservacaoResponsavel,
        env: DataFetchingEnvironment
    ): CompletableFuture<Lotacao> =
        env.load<LotacaoByIdLoader, Lotacao>(atendimentoObservacaoResponsavel.responsavel.id)
}
