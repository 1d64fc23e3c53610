/*
 * GraphQL resolver that adds unidadeSaude and equipe fields to CidadaoVinculacaoFichaDto. Both go
 * through the mapped loaders of the request's PecGraphQLContext, so ids asked for by many DTOs in
 * one query are batched. Each field resolves to an already-completed null future when its guard
 * value is absent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.resolver;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoVinculacaoFichaDto;
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipeByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByIdLoader;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class CidadaoVinculacaoFichaDtoResolver implements GraphQLResolver<CidadaoVinculacaoFichaDto> {

    public CompletableFuture<UnidadeSaude> unidadeSaude(final CidadaoVinculacaoFichaDto vinculacaoFicha, final DataFetchingEnvironment env) {
        // Whether a CNES value is present decides if the unit is looked up at all. The loader
        // itself is keyed by getUnidadeSaudeId.
        if (vinculacaoFicha.getCnes() != null) {
            return PecGraphQLContext.get(env).mappedLoader(UnidadeSaudeByIdLoader.class).load(vinculacaoFicha.getUnidadeSaudeId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    public CompletableFuture<Equipe> equipe(final CidadaoVinculacaoFichaDto vinculacaoFicha, final DataFetchingEnvironment env) {
        // Whether an INE value is present decides if the team is looked up. The loader is then
        // keyed by getEquipeId.
        if (vinculacaoFicha.getIne() != null) {
            return PecGraphQLContext.get(env).mappedLoader(EquipeByIdLoader.class).load(vinculacaoFicha.getEquipeId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }
}
