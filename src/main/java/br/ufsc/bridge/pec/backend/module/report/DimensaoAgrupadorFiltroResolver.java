/*
 * Resolves the five dimension fields of a grouping filter for GraphQL. Each resolver checks
 * whether Hibernate has already loaded the associated entity. If so, it returns a completed future
 * holding that entity. Otherwise it hands the dimension's id to a mapped loader taken from the
 * request's `PecGraphQLContext`, and the loader supplies the entity later. The five methods follow
 * the same pattern and differ only in the association and loader they use.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoMunicipioByIdLoader;
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader;
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader;
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader;
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader;
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.hibernate.Hibernate;
import org.springframework.stereotype.Component;

@Component
public class DimensaoAgrupadorFiltroResolver implements GraphQLResolver<DimensaoAgrupadorFiltro> {

    public CompletableFuture<DimensaoCbo> dimensaoCbo(DimensaoAgrupadorFiltro agrupadorFiltro, DataFetchingEnvironment env) {
        // `Hibernate.isInitialized` returns true for a plain object, for a loaded proxy and for
        // null. A missing association therefore resolves to a completed null here and never
        // reaches the loader branch.
        if (Hibernate.isInitialized(agrupadorFiltro.getDimensaoCbo())) {
            return CompletableFuture.completedFuture(agrupadorFiltro.getDimensaoCbo());
        } else {
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoCboByDimensaoAgrupadorFiltroIdLoader.class)
                    .load(agrupadorFiltro.getDimensaoCbo().getId());
        }
    }

    public CompletableFuture<DimensaoEquipe> dimensaoEquipe(DimensaoAgrupadorFiltro agrupadorFiltro, DataFetchingEnvironment env) {
        // Same check as for CBO. When the association is loaded, or when it is null, no loader
        // call is made.
        if (Hibernate.isInitialized(agrupadorFiltro.getDimensaoEquipe())) {
            return CompletableFuture.completedFuture(agrupadorFiltro.getDimensaoEquipe());
        } else {
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader.class)
                    .load(agrupadorFiltro.getDimensaoEquipe().getId());
        }
    }

    public CompletableFuture<DimensaoUnidadeSaude> dimensaoUnidadeSaude(DimensaoAgrupadorFiltro agrupadorFiltro, DataFetchingEnvironment env) {
        // Returns the health-unit entity as is once it is initialized; only an unloaded proxy goes
        // to the loader.
        if (Hibernate.isInitialized(agrupadorFiltro.getDimensaoUnidadeSaude())) {
            return CompletableFuture.completedFuture(agrupadorFiltro.getDimensaoUnidadeSaude());
        } else {
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader.class)
                    .load(agrupadorFiltro.getDimensaoUnidadeSaude().getId());
        }
    }

    /**
     * The loader key is the municipality's own id, read from the uninitialized proxy.
     */
    public CompletableFuture<DimensaoMunicipio> dimensaoMunicipio(DimensaoAgrupadorFiltro agrupadorFiltro, DataFetchingEnvironment env) {
        // A null municipality also takes this branch and yields a completed null.
        if (Hibernate.isInitialized(agrupadorFiltro.getDimensaoMunicipio())) {
            return CompletableFuture.completedFuture(agrupadorFiltro.getDimensaoMunicipio());
        } else {
            // This loader is the id-keyed municipality loader from the clinical-history package
            // rather than one from the report loader package.
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoMunicipioByIdLoader.class)
                    .load(agrupadorFiltro.getDimensaoMunicipio().getId());
        }
    }

    public CompletableFuture<DimensaoProfissional> dimensaoProfissional(DimensaoAgrupadorFiltro agrupadorFiltro, DataFetchingEnvironment env) {
        // As in the other fields, a loaded or null professional is returned directly.
        if (Hibernate.isInitialized(agrupadorFiltro.getDimensaoProfissional())) {
            return CompletableFuture.completedFuture(agrupadorFiltro.getDimensaoProfissional());
        } else {
            return PecGraphQLContext.get(env)
                    .mappedLoader(DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader.class)
                    .load(agrupadorFiltro.getDimensaoProfissional().getId());
        }
    }
}
