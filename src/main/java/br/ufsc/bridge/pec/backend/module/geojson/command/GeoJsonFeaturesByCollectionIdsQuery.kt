/*
 * Fetches every feature of several collections in one query.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.GeoJsonFeature
import br.ufsc.bridge.pec.model.geojson.q4.QGeoJsonFeature
import org.springframework.stereotype.Repository

/**
 * The features of the given collections, each collection's in its order.
 */
@Repository
class GeoJsonFeaturesByCollectionIdsQuery(private val dao: DAO) {

    /**
     * Ordering by collection id and then ordem keeps each collection's features together and in
     * order, so a caller can split the list in one pass. A collection with no features adds
     * nothing.
     */
    fun execute(collectionIds: Set<Long>): List<GeoJsonFeature> =
        dao.queryFactory()
            .selectFrom(QGeoJsonFeature.geoJsonFeature)
            .where(QGeoJsonFeature.geoJsonFeature.geoJsonCollection().id.`in`(collectionIds))
            .orderBy(QGeoJsonFeature.geoJsonFeature.geoJsonCollection().id.asc(), QGeoJsonFeature.geoJsonFeature.ordem.asc())
            .fetch()
}
