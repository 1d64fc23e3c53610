/*
 * Closed range of date-times that is also a progression stepping by one nanosecond. Both bounds
 * are inclusive, so a value equal to start or endInclusive is contained.
 */
package br.ufsc.bridge.pec.backend.common.util.date

import java.time.Duration
import java.time.LocalDateTime

import kotlin.ranges.ClosedRange

class LocalDateTimeRange(
    start: LocalDateTime,
    endInclusive: LocalDateTime
): LocalDateTimeProgression(start, endInclusive, Duration.ofNanos(1)), ClosedRange<LocalDateTime> {
    override fun contains(value: LocalDateTime): Boolean = !value.isBefore(start) && !value.isAfter(endInclusive)

    override fun isEmpty(): Boolean = start > endInclusive
}
