/*
 * Gives LocalDate a closed, iterable day range through the .. operator, and a containment test
 * with nullable bounds whose end handling is set by RangeInclusion. The range stores only its two
 * bounds and produces its days lazily.
 */
package br.ufsc.bridge.pec.backend.common.util.date

import java.time.LocalDate

/**
 * The days from start to endInclusive, both included; iterating goes one day at a time.
 */
class LocalDateRange(
    override val start: LocalDate,
    override val endInclusive: LocalDate,
) : ClosedRange<LocalDate>, Iterable<LocalDate> {

    override fun iterator(): Iterator<LocalDate> =
        generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(endInclusive) }.iterator()

    override fun contains(value: LocalDate): Boolean = !value.isBefore(start) && !value.isAfter(endInclusive)

    override fun isEmpty(): Boolean = start.isAfter(endInclusive)

    override fun equals(other: Any?): Boolean =
        other is LocalDateRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}

/**
 * first..last: the days from first to last.
 */
operator fun LocalDate.rangeTo(other: LocalDate): LocalDateRange = LocalDateRange(this, other)

/**
 * Whether the day lies between start and end; the inclusion says which ends count as inside. With
 * no start there is no span (false); with no end the span is open after start.
 */
fun LocalDate.isBetween(start: LocalDate?, end: LocalDate?, inclusion: RangeInclusion): Boolean {
    if (start == null) return false
    // With BOTH, start on the 1st and end on the 10th, both the 1st and the 10th are inside. With
    // END, the 1st is outside and the 10th is inside.
    val afterStart = if (inclusion == RangeInclusion.START || inclusion == RangeInclusion.BOTH) !isBefore(start) else isAfter(start)
    if (end == null) return afterStart
    val beforeEnd = if (inclusion == RangeInclusion.END || inclusion == RangeInclusion.BOTH) !isAfter(end) else isBefore(end)
    return afterStart && beforeEnd
}
