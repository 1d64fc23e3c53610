/*
 * Resolves the related-entity fields of PoligonoTerritorio by sending each referenced id to a data
 * loader and returning its future, so the entity is fetched only when a query selects the field.
 * Geo collection, author lotacao, author health unit and category are read as non-null references
 * and go through load. Author team and updating lotacao use a safe-call id and loadIfKeyNotNull,
 * so these fields can resolve to null. Both lotacao fields share LotacaoByIdLoader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipeByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.geojson.loader.GeoJsonCollectionByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.territorio.loader.CategoriaCamadaTerritorioByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByIdLoader
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import br.ufsc.bridge.pec.model.territorio.PoligonoTerritorio
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class PoligonoTerritorioResolver: GraphQLResolver<PoligonoTerritorio> {

    fun geoJsonCollection(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<GeoJsonCollection> {
        // Only the id of the referenced collection is used; the full object comes from the loader.
        return env.load<GeoJsonCollectionByIdLoader, _>(poligono.geoJsonCollection.id)
    }

    fun equipeAutor(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<Equipe?> {
        // A missing author team gives a null key here, which is why loadIfKeyNotNull is used
        // instead of load.
        return env.loadIfKeyNotNull<EquipeByIdLoader, _>(poligono.equipeAutor?.id)
    }

    fun lotacaoAutor(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<Lotacao> {
        // The same loader also serves lotacaoAtualizacao.
        return env.load<LotacaoByIdLoader, _>(poligono.lotacaoAutor.id)
    }


    fun unidadeSaudeAutor(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<UnidadeSaude> {
        return env.load<UnidadeSaudeByIdLoader, _>(poligono.unidadeSaudeAutor.id)
    }

    fun lotacaoAtualizacao(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<Lotacao?> {
        // A polygon without an updating lotacao yields a null key, so the field can resolve to
        // null.
        return env.loadIfKeyNotNull<LotacaoByIdLoader, _>(poligono.lotacaoAtualizacao?.id)
    }

    fun categoriaCamada(poligono: PoligonoTerritorio, env: DataFetchingEnvironment): CompletableFuture<CategoriaCamadaTerritorio> {
        // The schema field is named categoriaCamada, but the id is read from the categoria
        // property.
        return env.load<CategoriaCamadaTerritorioByIdLoader, _>(poligono.categoria.id)
    }
}
