/*
 * Holds one feature's geometry and properties as strings, where ordem is the position used to
 * match stored features when a collection is edited.
 */
package br.ufsc.bridge.pec.backend.module.geojson.model

data class GeoJsonFeatureData(
    val geometry: String,
    val properties: String,
    val bbox: String? = null,
    val geoJsonId: String? = null,
    val metadados: String? = null,
    val ordem: Int
)
