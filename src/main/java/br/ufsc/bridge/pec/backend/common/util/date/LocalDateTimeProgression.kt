/*
 * Models an inclusive run of date-times from start to endInclusive that advances by a positive
 * Duration, and hands iteration to LocalDateTimeIterator. Every empty progression counts as equal
 * to every other empty one, so hashCode returns one fixed value for all of them.
 */
package br.ufsc.bridge.pec.backend.common.util.date

import java.time.Duration
import java.time.LocalDateTime

open class LocalDateTimeProgression(
    val start: LocalDateTime,
    val endInclusive: LocalDateTime,
    val step: Duration
): Iterable<LocalDateTime> {

    init {
        // Zero or negative steps fail at construction with IllegalArgumentException.
        require(step > Duration.ZERO) { "O step deve ser maior que zero." }
    }

    open fun isEmpty(): Boolean = start > endInclusive

    override fun iterator(): Iterator<LocalDateTime> = LocalDateTimeIterator(start, endInclusive, step)

    /**
     * Builds a new progression with the same bounds, so the new step goes through the init check
     * again.
     */
    infix fun step(step: Duration): LocalDateTimeProgression = LocalDateTimeProgression(start, endInclusive, step)

    override fun equals(other: Any?): Boolean =
        other is LocalDateTimeProgression &&
                (isEmpty() && other.isEmpty() ||
                        start == other.start &&
                        endInclusive == other.endInclusive &&
                        step == other.step)

    override fun hashCode(): Int {
        if (isEmpty()) return -1
        return 31 * (31 * start.hashCode() + endInclusive.hashCode()) + step.toNanos().hashCode()
    }
}
