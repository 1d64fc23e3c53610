/*
 * Supplies the JSON:API configuration bean with an ObjectMapper customizer that sets how java.time
 * values are written.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao

import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.toedter.spring.hateoas.jsonapi.JsonApiConfiguration
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

/**
 * The JSON:API documents of the integration API carry dates and times (Instant) as ISO-8601 text, as the rest of
 * the program's JSON does.
 */
@Configuration
class IntegracaoJsonApiConfiguration {

    @Bean
    fun jsonApiConfiguration(): JsonApiConfiguration = JsonApiConfiguration()
        .withObjectMapperCustomizer {
            // JavaTimeModule gives Jackson serializers for the java.time types. Without the next
            // setting they would be written as numeric timestamps.
            it.registerModule(JavaTimeModule())
            it.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        }
}
