/*
 * Resolves the lotacao field of a LembreteEvolucao through the batching LotacaoByIdLoader, keyed
 * by the id of the lotacao the evolution already references.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lembrete

import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class LembreteEvolucaoResolver : GraphQLResolver<LembreteEvolucao> {

    fun lotacao(lembreteEvolucao: LembreteEvolucao, env: DataFetchingEnvironment): CompletableFuture<Lotacao> {
        // Only the id is read from the evolution's lotacao, and the full Lotacao arrives later
        // from the loader; a null lotacao would fail here before any load is queued.
        return env.load(LotacaoByIdLoader::class, lembreteEvolucao.lotacao.id);
    }

}
