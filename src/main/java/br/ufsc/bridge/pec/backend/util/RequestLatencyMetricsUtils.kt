/*
 * Records two instants from the injected clock and prints the span between them. start must come
 * before finish, and format needs both to have been called.
 */
package br.ufsc.bridge.pec.backend.util

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Locale

/**
 * Measures the time of one request at a time, on the given clock: start before it, finish after
 * it, then format.
 */
class RequestLatencyMetricsUtils(private val clock: Clock) {
    private var start: Instant? = null
    private var end: Instant? = null

    fun start() {
        start = clock.instant()
        // Clears a previous end, so a restarted measure can't pair the new start with an old
        // finish.
        end = null
    }

    fun finish() {
        end = clock.instant()
    }

    /**
     * The latency in seconds with three decimals ("1.250"), or null unless started and finished.
     */
    fun format(): String? {
        val begin = start ?: return null
        val finish = end ?: return null
        // toMillis drops sub-millisecond parts; 1250 ms gives "1.250". Locale.ROOT keeps the dot
        // whatever the default locale is.
        return String.format(Locale.ROOT, "%.3f", Duration.between(begin, finish).toMillis() / 1000.0)
    }
}
