/*
 * Resolves the fields of a Cid10 GraphQL object. Code and name are read straight from the entity.
 * Related CIAPs and condition groups are requested through env.load with a loader class and the
 * Cid10 id, and are returned as futures rather than lists.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.CiapByCid10Loader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.GrupoCondicaoByCidIdLoader
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class Cid10Resolver : GraphQLResolver<Cid10> {

    /**
     * Exposes codigoCid10 under the codigo field name.
     */
    fun getCodigo(cid10: Cid10): String = cid10.codigoCid10

    fun getNome(cid10: Cid10): String = cid10.nomeCid10

    /**
     * The future completes when CiapByCid10Loader supplies the list for this id.
     */
    fun ciapsRelacionadas(cid10: Cid10, env: DataFetchingEnvironment): CompletableFuture<List<Ciap>> =
        env.load(CiapByCid10Loader::class, cid10.id)

    fun gruposCondicao(cid10: Cid10, env: DataFetchingEnvironment): CompletableFuture<List<GrupoCondicao>> =
        env.load(GrupoCondicaoByCidIdLoader::class, cid10.id)
}
