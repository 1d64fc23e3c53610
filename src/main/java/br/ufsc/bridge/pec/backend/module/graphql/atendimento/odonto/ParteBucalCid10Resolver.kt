/*
 * Resolves both ends of a ParteBucalCid10 link, the CID-10 code and the part of the mouth, each
 * through its own by-id loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.ParteBucalCid10
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.ParteBucalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.cid10.Cid10
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class ParteBucalCid10Resolver : GraphQLResolver<ParteBucalCid10> {

    /**
     * The CID-10 id goes through toLong() before loading, so Cid10ByIdLoader gets a Long key. The
     * parteBucal id in the next method is passed unchanged.
     */
    fun cid10(parteBucalCid10: ParteBucalCid10, env: DataFetchingEnvironment): CompletableFuture<Cid10> =
        env.load<Cid10ByIdLoader, _>(parteBucalCid10.cid10.id.toLong())

    fun parteBucal(parteBucalCid10: ParteBucalCid10, env: DataFetchingEnvironment): CompletableFuture<ParteBucal> =
        env.load<ParteBucalByIdLoader, _>(parteBucalCid10.parteBucal.id)

}
