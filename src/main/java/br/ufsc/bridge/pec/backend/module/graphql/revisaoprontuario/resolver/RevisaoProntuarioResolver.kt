/*
 * Resolves the nested fields of a RevisaoProntuario lazily, and every field returns a
 * CompletableFuture from env.load. The creating and reviewing lotacoes are fetched through
 * LotacaoByIdLoader using the ids on the review. Observers and prontuarios are fetched by the
 * review's own id through their list loaders. Only prontuarios checks a permission first.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.loader.ObservadoresByRevisaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.loader.ProntuariosByRevisaoIdLoader
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.revisaoprontuario.ObservadorRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class RevisaoProntuarioResolver : GraphQLResolver<RevisaoProntuario> {
    fun lotacaoCriadora(revisao: RevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<Lotacao> =
        env.load(LotacaoByIdLoader::class, revisao.lotacaoCriadora.id)

    fun lotacaoRevisora(revisao: RevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<Lotacao> =
        env.load(LotacaoByIdLoader::class, revisao.lotacaoRevisora.id)

    /**
     * Unlike the lotacao fields, this is keyed by revisao.id rather than by an id read from a
     * nested object.
     */
    fun observadores(revisao: RevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<List<ObservadorRevisaoProntuario>> =
        env.load(ObservadoresByRevisaoIdLoader::class, revisao.id)

    fun prontuarios(revisao: RevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<List<ProntuarioRevisaoProntuario>> {
        // The visualizarProntuario check runs before env.load, so the list loader is reached only
        // when checkAccess returns normally. The other fields of the review remain resolvable
        // without this permission.
        env.auth().checkAccess(Resources.visualizarProntuario)
        return env.load(ProntuariosByRevisaoIdLoader::class, revisao.id)
    }
}
