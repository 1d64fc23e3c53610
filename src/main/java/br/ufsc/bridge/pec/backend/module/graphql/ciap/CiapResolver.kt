/*
 * Resolves the fields of a CIAP entity for GraphQL. The code comes straight from the entity, and
 * the other fields are fetched through loaders keyed by id via env.load. Both inclusion and
 * exclusion text read from the same CiapMsByIdLoader record for the CIAP id. The referral CID-10
 * and the condition groups come from their own loaders.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ciap

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.ciap.loader.CiapMsByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.ciap.loader.GruposCondicoesByCiapIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class CiapResolver : GraphQLResolver<Ciap> {

  fun codigo(ciap: Ciap): String = ciap.codigoCiap

  /**
   * The safe call makes the field null when the loader yields no record for this id.
   */
  fun inclui(ciap: Ciap, env: DataFetchingEnvironment): CompletableFuture<String?>? =
      env.load(CiapMsByIdLoader::class, ciap.id).thenApply { it?.dsInclusao }

  fun exclui(ciap: Ciap, env: DataFetchingEnvironment): CompletableFuture<String?>? =
      env.load(CiapMsByIdLoader::class, ciap.id).thenApply { it?.dsExclusao }

  /**
   * When the CIAP has no referral CID-10, an already completed null future is returned and no
   * loader is called.
   */
  fun cid10Encaminhamento(ciap: Ciap, env: DataFetchingEnvironment): CompletableFuture<Cid10?>? =
      if (ciap.cid10Encaminhamento != null)
          env.load(Cid10ByIdLoader::class, ciap.cid10Encaminhamento.id)
      else CompletableFuture.completedFuture(null)

  fun gruposCondicao(ciap: Ciap, env: DataFetchingEnvironment): CompletableFuture<List<GrupoCondicao>> =
      env.load(GruposCondicoesByCiapIdLoader::class, ciap.id)
}
