/*
 * Fetches collections for an id set in one IN query.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import br.ufsc.bridge.pec.model.geojson.q4.QGeoJsonCollection
import org.springframework.stereotype.Repository

@Repository
class GeoJsonCollectionsByIdsQuery(private val dao: DAO) {

    /**
     * Ids with no row are simply absent, and the list has no set order.
     */
    fun execute(ids: Set<Long>): List<GeoJsonCollection> =
        dao.queryFactory()
            .selectFrom(QGeoJsonCollection.geoJsonCollection)
            .where(QGeoJsonCollection.geoJsonCollection.id.`in`(ids))
            .fetch()
}
