/*
 * Resolves a municipality's state field for GraphQL. When the municipality refers to a state, its
 * id is handed to a mapped loader from the request context; otherwise the field is null.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUfByDimensaoMunicipioLoader;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUf;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class DimensaoMunicipioResolver implements GraphQLResolver<DimensaoMunicipio> {

    public CompletableFuture<DimensaoUf> uf(DimensaoMunicipio municipio, DataFetchingEnvironment env) {
        DimensaoUf uf = municipio.getUf();

        // No initialized check is made here, so even an already-loaded state is fetched through
        // the loader by its id.
        if (uf != null) {
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoUfByDimensaoMunicipioLoader.class)
                    .load(uf.getId());
        }

        // Returning null instead of a future makes GraphQL report the field as null.
        return null;
    }
}
