/*
 * SafeTuple hides the nullability of Tuple.get behind an unchecked cast. chunkedForDbIn on an
 * expression splits values into lists of at most DB_IN_MAX_SIZE: 2500 values give IN lists of
 * 1000, 1000 and 500 joined by OR, and an empty collection, having no chunks, falls back to one
 * in(values).
 */
package br.ufsc.bridge.pec.data.projection

import br.ufsc.bridge.pec.data.extensions.chunkedForDbIn

import com.querydsl.core.Tuple
import com.querydsl.core.types.Expression
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.SimpleExpression

/**
 * Reads the values of a row typed as their expressions are, for columns the query never leaves
 * null (tuple[expression] is always nullable).
 */
class SafeTuple(private val tuple: Tuple) {

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(expression: Expression<T>): T = tuple.get(expression) as T
}

val Tuple.safe: SafeTuple
    get() = SafeTuple(this)

/**
 * `this in values`, split in as many IN lists as the database accepts, joined by OR.
 */
fun <T> SimpleExpression<T>.chunkedForDbIn(values: Collection<T>): BooleanExpression =
    values.chunkedForDbIn()
        .map { `in`(it) }
        .reduceOrNull(BooleanExpression::or)
        ?: `in`(values)
