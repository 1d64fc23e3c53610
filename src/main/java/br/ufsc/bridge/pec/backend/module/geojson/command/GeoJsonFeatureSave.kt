/*
 * Saves one feature under a collection by copying every data field onto a new or loaded
 * GeoJsonFeature.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.backend.module.geojson.model.GeoJsonFeatureData
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import br.ufsc.bridge.pec.model.geojson.GeoJsonFeature
import org.springframework.stereotype.Repository

/**
 * Writes a feature of a collection: a new one when featureId is null, else over the stored one.
 */
@Repository
class GeoJsonFeatureSave(private val dao: DAO) {

    fun execute(data: GeoJsonFeatureData, collectionId: Long, featureId: Long? = null): GeoJsonFeature {
        val feature = featureId?.let { dao.safeFind(GeoJsonFeature::class.java, it) } ?: GeoJsonFeature()
        // getReference sets the link without reading the collection, so a wrong collectionId is
        // not caught here. Passing another collectionId for a stored feature moves it to that
        // collection.
        feature.geoJsonCollection = dao.getReference(GeoJsonCollection::class.java, collectionId)
        feature.geometry = data.geometry
        feature.properties = data.properties
        feature.bbox = data.bbox
        feature.geoJsonId = data.geoJsonId
        feature.metadados = data.metadados
        feature.ordem = data.ordem
        // Only a new feature has a null id and is persisted; a loaded one changes in place.
        if (feature.id == null) {
            dao.persist(feature)
        }
        return feature
    }
}
