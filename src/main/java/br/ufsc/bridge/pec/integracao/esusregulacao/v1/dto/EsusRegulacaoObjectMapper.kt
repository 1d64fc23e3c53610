/*
 * Holds one shared Jackson mapper, built when the object is first used, for reading and writing
 * the regulation server's DTOs.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/** The JSON mapping of the regulation server's messages: Kotlin classes, ISO dates, unknown fields ignored. */
object EsusRegulacaoObjectMapper {
    /**
     * ObjectMapper is mutable, so changing this instance's configuration at runtime would change
     * it for every caller that shares it.
     */
    val instance: ObjectMapper = ObjectMapper()
        .registerKotlinModule()
        .registerModule(JavaTimeModule())
        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
}
