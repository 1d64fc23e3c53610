/*
 * Holds the input for saving one named feature collection together with its ordered features.
 */
package br.ufsc.bridge.pec.backend.module.geojson.model

data class GeoJsonFeatureCollectionData(
    val nome: String,
    val bbox: String? = null,
    val metadados: String? = null,
    val features: List<GeoJsonFeatureData>
)
