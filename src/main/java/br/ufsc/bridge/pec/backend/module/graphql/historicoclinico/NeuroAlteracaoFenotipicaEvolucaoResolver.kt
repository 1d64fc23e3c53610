/*
 * Resolves the alteracaoFenotipicaDetalhe field of a NeuroAlteracaoFenotipicaEvolucao. It takes
 * only the id of the detail object the evolution already holds and hands it to
 * NeuroAlteracaoFenotipicaDetalheByIdLoader through env.load. The result is a CompletableFuture,
 * so the field is filled with whatever the loader delivers for that id, not with the embedded
 * object itself.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura.NeuroAlteracaoFenotipicaDetalheByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class NeuroAlteracaoFenotipicaEvolucaoResolver : GraphQLResolver<NeuroAlteracaoFenotipicaEvolucao> {
    fun alteracaoFenotipicaDetalhe(
        neuroAlteracaoFenotipicaEvolucao: NeuroAlteracaoFenotipicaEvolucao,
        env: DataFetchingEnvironment
    ): CompletableFuture<NeuroAlteracaoFenotipicaDetalhe> {
        return env.load(
            NeuroAlteracaoFenotipicaDetalheByIdLoader::class,
            neuroAlteracaoFenotipicaEvolucao.alteracaoFenotipicaDetalhe.id
        )
    }
}
