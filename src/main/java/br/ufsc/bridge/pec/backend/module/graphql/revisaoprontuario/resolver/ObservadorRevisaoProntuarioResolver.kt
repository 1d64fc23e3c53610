/*
 * Resolves the lotacao field of an ObservadorRevisaoProntuario. It reads only the id of the
 * lotacao held on the observer and fetches the full Lotacao through env.load with
 * LotacaoByIdLoader. The GraphQL layer gets back a CompletableFuture rather than the object
 * already on the observer.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class ObservadorRevisaoProntuarioResolver : GraphQLResolver<ObservadorRevisaoProntuario> {
    fun lotacao(observador: ObservadorRevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<Lotacao> =
        env.load(LotacaoByIdLoader::class, observador.lotacao.id)
}
