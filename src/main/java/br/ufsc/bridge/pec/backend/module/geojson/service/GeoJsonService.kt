/*
 * Creates, replaces and deletes stored feature collections together with their features, handing
 * each read and write to injected query and command objects. salvar stores the collection first
 * and uses its returned id for every feature. editar matches incoming features to stored ones by
 * ordem. deletar removes the features before their collection. Each write method is
 * @Transactional, so an unchecked exception partway through rolls back the writes already made.
 */
package br.ufsc.bridge.pec.backend.module.geojson.service

import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonCollectionDelete
import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonCollectionSave
import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonCollectionsByIdsQuery
import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonFeatureDelete
import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonFeatureSave
import br.ufsc.bridge.pec.backend.module.geojson.command.GeoJsonFeaturesByCollectionIdsQuery
import br.ufsc.bridge.pec.backend.module.geojson.model.GeoJsonFeatureCollectionData
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import br.ufsc.bridge.pec.model.geojson.GeoJsonFeature
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class GeoJsonService(
    private val geoJsonCollectionsByIdsQuery: GeoJsonCollectionsByIdsQuery,
    private val geoJsonFeaturesByCollectionIdsQuery: GeoJsonFeaturesByCollectionIdsQuery,
    private val geoJsonCollectionSave: GeoJsonCollectionSave,
    private val geoJsonCollectionDelete: GeoJsonCollectionDelete,
    private val geoJsonFeatureSave: GeoJsonFeatureSave,
    private val geoJsonFeatureDelete: GeoJsonFeatureDelete
) {

    fun getCollectionsByIds(keys: Set<Long>): List<GeoJsonCollection> =
        geoJsonCollectionsByIdsQuery.execute(keys)

    fun getFeaturesByCollectionIds(collectionIds: Set<Long>): List<GeoJsonFeature> =
        geoJsonFeaturesByCollectionIdsQuery.execute(collectionIds)

    @Transactional
    fun salvar(data: GeoJsonFeatureCollectionData): GeoJsonCollection {
        // The collection is saved first because each feature save below needs the id it returns.
        val collection = geoJsonCollectionSave.execute(data)
        data.features.forEach { feature ->
            geoJsonFeatureSave.execute(feature, collection.id)
        }
        return collection
    }

    @Transactional
    fun editar(collectionId: Long, data: GeoJsonFeatureCollectionData): GeoJsonCollection {
        // Existing features are reused by their order; the ones left over are deleted
        val existingFeatureIdsByOrder = geoJsonFeaturesByCollectionIdsQuery
            .execute(setOf(collectionId))
            .associate { it.ordem to it.id }
            .toMutableMap()
        // Unlike salvar, this passes the existing collectionId, and the features below use that id
        // rather than collection.id.
        val collection = geoJsonCollectionSave.execute(data, collectionId)
        data.features.forEach { feature ->
            val featureId = existingFeatureIdsByOrder.remove(feature.ordem)
            geoJsonFeatureSave.execute(feature, collectionId, featureId)
        }
        // Only ids that were never claimed remain here, such as the one for ordem 2. The set is
        // empty when every stored ordem was reused.
        geoJsonFeatureDelete.execute(existingFeatureIdsByOrder.values.toSet())
        return collection
    }

    @Transactional
    fun deletar(collectionId: Long) {
        // Reuses the public lookup to collect the ids of this collection's features.
        val featureIds = getFeaturesByCollectionIds(setOf(collectionId)).map { it.id }.toSet()
        // The features are deleted first because each one was saved with this collection's id.
        geoJsonFeatureDelete.execute(featureIds)
        geoJsonCollectionDelete.execute(collectionId)
    }
}
