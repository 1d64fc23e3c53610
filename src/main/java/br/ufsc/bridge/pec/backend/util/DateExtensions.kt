/*
 * Minute-precision and range helpers for LocalDateTime. atEndOfMinute builds on atStartOfMinute.
 */
package br.ufsc.bridge.pec.backend.util

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

fun LocalDateTime.atStartOfMinute(): LocalDateTime = truncatedTo(ChronoUnit.MINUTES)

/**
 * 10:15:42.3 gives 10:15:59.999999999, the last instant before the next minute.
 */
fun LocalDateTime.atEndOfMinute(): LocalDateTime = atStartOfMinute().plusMinutes(1).minusNanos(1)

/**
 * True from start to end, both included.
 */
fun LocalDateTime.isBetween(start: LocalDateTime, end: LocalDateTime): Boolean = !isBefore(start) && !isAfter(end)

/**
 * True when on the same day as now.
 */
fun LocalDateTime.isToday(now: LocalDateTime): Boolean = toLocalDate() == now.toLocalDate()
