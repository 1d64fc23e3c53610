/*
 * Parses a string into a Jackson tree and rejects any content left over after the first JSON
 * value.
 */
package br.ufsc.bridge.pec.backend.module.geojson.parser

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.springframework.stereotype.Component

@Component
class GeoJsonFeatureCollectionParser(private val objectMapper: ObjectMapper) {

    fun parse(value: String): JsonNode? {
        // A new reader is configured on each call, so the shared mapper's own settings are not
        // changed.
        return objectMapper.reader()
            .with(DeserializationFeature.FAIL_ON_TRAILING_TOKENS)
            .readTree(value)
    }
}
