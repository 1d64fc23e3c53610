/*
 * Resolves the parent and child team fields of a home care setting by handing each team's id to
 * EquipeByIdLoader rather than returning the association itself. As a DataLoader, it can gather
 * the teams asked for across one GraphQL request into a batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipeByIdLoader
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.equipe.Equipe

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for ConfiguracoesAtendimentosDomiciliares: both teams come through the id loader (the id read
 * from the lazy proxy), as the associations can't be read once the query's session is closed.
 */
@Component
class ConfiguracoesAtendimentosDomiciliaresResolver : GraphQLResolver<ConfiguracoesAtendimentosDomiciliares> {

    /**
     * The ?. operator yields a null key when no parent team is set; the null goes to
     * loadIfKeyNotNull, and the Equipe? result type lets the field resolve to null.
     */
    fun identificadorNacionalEquipePai(config: ConfiguracoesAtendimentosDomiciliares, env: DataFetchingEnvironment): CompletableFuture<Equipe?> =
        env.loadIfKeyNotNull<EquipeByIdLoader, _>(config.identificadorNacionalEquipePai?.id)

    /**
     * Same path as the parent team, for the child team.
     */
    fun identificadorNacionalEquipeFilho(config: ConfiguracoesAtendimentosDomiciliares, env: DataFetchingEnvironment): CompletableFuture<Equipe?> =
        env.loadIfKeyNotNull<EquipeByIdLoader, _>(config.identificadorNacionalEquipeFilho?.id)
}
