/*
 * put stores a result under a uuid, and get hands it back while removing it, so a second get for
 * the same uuid returns null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus.subscriptions

import org.springframework.stereotype.Component

import java.util.concurrent.ConcurrentHashMap

/**
 * The registry answers by uuid, kept until the client polls them; an answer is read once.
 */
@Component
class CidadaoCadsusPolling {
    private val resultados = ConcurrentHashMap<String, Any>()

    /**
     * A later put for the same uuid replaces the earlier answer.
     */
    fun put(uuid: String, resultado: Any) {
        resultados[uuid] = resultado
    }

    fun get(uuid: String): Any? = resultados.remove(uuid)
}
