/*
 * Resolves a condition group's CIAP and CID-10 lists lazily through mapped data loaders taken from
 * the request's GraphQL context. This lets group ids be batched into the loaders' set-based
 * queries instead of being fetched one at a time.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class GrupoCondicaoResolver implements GraphQLResolver<GrupoCondicao> {
  
  public CompletableFuture<List<Ciap>> ciaps(GrupoCondicao grupo, DataFetchingEnvironment env) {
    // The future completes with the list that the CIAP loader grouped under this group's id.
    return PecGraphQLContext.get(env).mappedLoader(CiapGrupoCondicaoByIdLoader.class).load(grupo.getId());
  }

  public CompletableFuture<List<Cid10>> cids(GrupoCondicao grupo, DataFetchingEnvironment env) {
    return PecGraphQLContext.get(env).mappedLoader(Cid10GrupoCondicaoByIdLoader.class).load(grupo.getId());
  }

}
