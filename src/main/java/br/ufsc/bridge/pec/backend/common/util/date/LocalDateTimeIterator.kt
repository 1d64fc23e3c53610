/*
 * Walks date-times forward by a fixed Duration, handing out each value before it advances.
 */
package br.ufsc.bridge.pec.backend.common.util.date

import java.time.Duration
import java.time.LocalDateTime

/**
 * From start up to endInclusive, a step at a time; nothing when start is after endInclusive.
 */
class LocalDateTimeIterator(
    start: LocalDateTime,
    private val endInclusive: LocalDateTime,
    private val step: Duration,
) : Iterator<LocalDateTime> {

    private var next: LocalDateTime = start

    /**
     * The last value returned is the last one not after endInclusive: one-hour steps from 10:00 to
     * 12:30 end at 12:00.
     */
    override fun hasNext(): Boolean = !next.isAfter(endInclusive)

    override fun next(): LocalDateTime {
        if (!hasNext()) throw NoSuchElementException()
        val current = next
        next = next.plus(step)
        return current
    }
}
