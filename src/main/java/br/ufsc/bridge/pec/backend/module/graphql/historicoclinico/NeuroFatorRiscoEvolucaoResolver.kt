/*
 * Resolves the fatorRiscoDetalhe field of a NeuroFatorRiscoEvolucao by passing only the id of its
 * embedded detail to NeuroFatorRiscoDetalheByIdLoader via env.load. The returned CompletableFuture
 * completes with the loader's result for that id, which replaces the object held by the evolution.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoDetalhe
import br.gov.bradebex.esus.model.res.neuro.fatorrisco.NeuroFatorRiscoEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroFatorRiscoDetalheByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class NeuroFatorRiscoEvolucaoResolver : GraphQLResolver<NeuroFatorRiscoEvolucao> {
    fun fatorRiscoDetalhe(
        neuroFatorRiscoEvolucao: NeuroFatorRiscoEvolucao,
        env: DataFetchingEnvironment
    ): CompletableFuture<NeuroFatorRiscoDetalhe> {
        return env.load(
            NeuroFatorRiscoDetalheByIdLoader::class,
            neuroFatorRiscoEvolucao.fatorRiscoDetalhe.id
        )
    }
}
