/*
 * Deletes one stored collection by id, loading the entity first because remove takes an entity.
 */
package br.ufsc.bridge.pec.backend.module.geojson.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection
import org.springframework.stereotype.Repository

@Repository
class GeoJsonCollectionDelete(private val dao: DAO) {

    fun execute(id: Long) {
        dao.remove(dao.safeFind(GeoJsonCollection::class.java, id))
    }
}
