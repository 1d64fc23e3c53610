/*
 * Collects tracing entries in a shared, lock-guarded buffer and, when a put brings it to
 * GRAFLUX_GRAPHQL_CACHE_SIZE entries, returns all of them flagged as full and empties the buffer.
 */
package br.ufsc.bridge.pec.backend.app.config.graflux.service

import br.ufsc.bridge.pec.backend.app.config.graflux.model.GrafluxGraphQLCacheResult
import br.ufsc.bridge.pec.backend.app.config.graflux.model.TracingData
import org.springframework.stereotype.Service
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

const val GRAFLUX_GRAPHQL_CACHE_SIZE = 100

@Service
class GrafluxGraphQLCacheService {

    private val lock: Lock = ReentrantLock()

    private val cacheData: MutableList<TracingData> = ArrayList()

    fun put(tracingData: TracingData): GrafluxGraphQLCacheResult {
        lock.lock()

        try {
            cacheData.add(tracingData)

            // Equality is enough because the buffer is cleared on reaching the size, so it never
            // holds more than 100 entries.
            val cacheIsFull = cacheData.size == GRAFLUX_GRAPHQL_CACHE_SIZE

            return GrafluxGraphQLCacheResult(
                isFull = cacheIsFull,
                items = cacheData.toList()
            ).apply {
                // The returned items were copied by toList before this clear, so they keep the
                // full batch.
                if (cacheIsFull) {
                    cacheData.clear()
                }
            }
        } finally {
            lock.unlock()
        }
    }

}
