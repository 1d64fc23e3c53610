package br.ufsc.bridge.pec.data.extensions

/**
 * Most values that the databases in use take in one IN list (Oracle's limit).
 */
const val DB_IN_MAX_SIZE = 1000

/**
 * The values in lists small enough for one IN clause each.
 */
fun <T> Iterable<T>.chunkedForDbIn(): List<List<T>> = chunked(DB_IN_MAX_SIZE)
