package br.ufsc.bridge.pec.backend.app.serializer

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.time.Instant

/**
 * Serializa um java.time.Instant como epoch millis (Long).
 *
 * O JSON gerado envia timestamps como inteiros e não como string ISO-8601.
 */
class InstantEpochMillisSerializer : JsonSerializer<Instant>() {
    /**
     * Writes JSON null for a null Instant instead of failing.
     */
    override fun serialize(value: Instant?, gen: JsonGenerator, serializers: SerializerProvider) {
        if (value == null) {
            gen.writeNull()
            return
        }

        // Sub-millisecond precision is dropped: 1970-01-01T00:00:01.0009Z becomes 1000.
        gen.writeNumber(value.toEpochMilli())
    }
}
