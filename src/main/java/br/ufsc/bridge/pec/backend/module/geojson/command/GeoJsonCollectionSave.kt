/*
 * Saves a collection's own fields and leaves its features alone; GeoJsonFeatureSave writes those
 * separately.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.backend.module.geojson.model.GeoJsonFeatureCollectionData
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import org.springframework.stereotype.Repository

/**
 * Writes a collection's own fields: a new one when id is null, else over the stored one.
 */
@Repository
class GeoJsonCollectionSave(private val dao: DAO) {

    fun execute(data: GeoJsonFeatureCollectionData, id: Long? = null): GeoJsonCollection {
        val collection = id?.let { dao.safeFind(GeoJsonCollection::class.java, it) } ?: GeoJsonCollection()
        collection.nome = data.nome
        collection.bbox = data.bbox
        collection.metadados = data.metadados
        // Only a new collection still has a null id, so only it is persisted. A loaded one is
        // already managed and changes in place.
        if (collection.id == null) {
            dao.persist(collection)
        }
        return collection
    }
}
