/*
 * Resolves the fields of one IVCF answer (IvcfAplicacao) in the graph. The parent Ivcf is fetched
 * through IvcfByIdLoader by its id, and the question is mapped from its stored id to the
 * IvcfPerguntaDbEnum constant.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso

import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum
import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.IvcfAplicacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoidoso.loader.IvcfByIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class IvcfAplicacaoResolver : GraphQLResolver<IvcfAplicacao> {

    /**
     * Only the id of the referenced Ivcf is read here, and the full entity comes back
     * asynchronously from the loader keyed by that id.
     */
    fun ivcf(ivcfAplicacao: IvcfAplicacao, env: DataFetchingEnvironment): CompletableFuture<Ivcf> =
            env.load(IvcfByIdLoader::class, ivcfAplicacao.ivcf.id)

    fun pergunta(ivcfAplicacao: IvcfAplicacao): IvcfPerguntaDbEnum =
            IvcfPerguntaDbEnum.getById(ivcfAplicacao.pergunta.id)

}
