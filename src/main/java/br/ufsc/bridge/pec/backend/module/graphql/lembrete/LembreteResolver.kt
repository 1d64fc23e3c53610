/*
 * Resolves the nested fields of a Lembrete: its latest evolution, its full evolution history and
 * the professional who created it. Each of the three methods repeats the access check before
 * queueing a batched load keyed by an id from the parent Lembrete, so none of these fields is
 * fetched without that check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lembrete

import br.gov.bradebex.esus.model.res.Lembrete
import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.common.checkAccessToLembrete
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.loader.EvolucaoLembreteByLembreteIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.loader.EvolucoesLembreteByLembreteIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByIdLoader
import br.ufsc.bridge.pec.model.profissional.Profissional
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class LembreteResolver : GraphQLResolver<Lembrete> {

    /**
     * Keyed by lembrete.id, this loader yields one LembreteEvolucao, while historicoLembrete's
     * loader, keyed by the same id, yields a list.
     */
    fun ultimoLembrete(lembrete: Lembrete, env: DataFetchingEnvironment): CompletableFuture<LembreteEvolucao> {
        env.checkAccessToLembrete()
        return env.load(EvolucaoLembreteByLembreteIdLoader::class, lembrete.id)
    }

    fun historicoLembrete(lembrete: Lembrete, env: DataFetchingEnvironment)
            : CompletableFuture<List<LembreteEvolucao>> {
        env.checkAccessToLembrete()
        return env.load(EvolucoesLembreteByLembreteIdLoader::class, lembrete.id)
    }

    fun profissionalCriador(lembrete: Lembrete, env: DataFetchingEnvironment): CompletableFuture<Profissional> {
        env.checkAccessToLembrete()
        // Unlike the other two fields, the key comes from the nested profissionalCriador, so only
        // its id is read from the parent object.
        return env.load(ProfissionalByIdLoader::class, lembrete.profissionalCriador.id)
    }
}
