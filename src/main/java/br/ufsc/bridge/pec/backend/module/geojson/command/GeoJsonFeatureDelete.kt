/*
 * Deletes features by id in one bulk statement.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.q4.QGeoJsonFeature
import org.springframework.stereotype.Repository

@Repository
class GeoJsonFeatureDelete(private val dao: DAO) {

    fun execute(ids: Set<Long>) {
        // An empty set skips the statement altogether. A bulk delete goes straight to the database
        // and does not update features already loaded.
        if (ids.isNotEmpty()) {
            dao.queryFactory()
                .delete(QGeoJsonFeature.geoJsonFeature)
                .where(QGeoJsonFeature.geoJsonFeature.id.`in`(ids))
                .execute()
        }
    }
}
