/*
 * Caches classpath JSON files as text and hands out a newly parsed DocumentContext on each get.
 */
package br.ufsc.bridge.pec.backend.module.rnds.cache

import com.jayway.jsonpath.DocumentContext
import com.jayway.jsonpath.JsonPath

import java.util.concurrent.ConcurrentHashMap

import org.springframework.core.io.ClassPathResource
import org.springframework.stereotype.Component

/**
 * The RNDS JSON templates (FHIR resources under src/main/resources/rnds): each file is read from
 * the classpath once and kept as text; every get parses it again, so each caller fills its own copy.
 */
@Component
class JsonFileCache {

    private val conteudos = ConcurrentHashMap<String, String>()

    /**
     * computeIfAbsent reads a file at most once, even under concurrent first calls. A missing
     * resource throws, and nothing is cached for it.
     */
    operator fun get(path: String): DocumentContext =
        JsonPath.parse(conteudos.computeIfAbsent(path) { ClassPathResource(it).inputStream.use { input -> String(input.readAllBytes(), Charsets.UTF_8) } })
}
