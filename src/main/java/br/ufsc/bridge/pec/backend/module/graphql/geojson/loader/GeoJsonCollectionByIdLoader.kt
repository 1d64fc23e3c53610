/*
 * Passes the whole id set to GeoJsonService in one call and keys the returned collections by their
 * id; an id the service doesn't return gets no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.geojson.loader

import br.ufsc.bridge.pec.backend.module.geojson.service.GeoJsonService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection

import org.springframework.stereotype.Component

@Component
class GeoJsonCollectionByIdLoader(private val service: GeoJsonService) : Loader<Long, GeoJsonCollection> {

    override fun execute(keys: Set<Long>): Map<Long, GeoJsonCollection> =
        service.getCollectionsByIds(keys).associateBy { it.id }
}
