/*
 * A Rule that accepts a value by the sign of its compareTo with a fixed reference. It can express
 * "at least", "at most" or "different from" through the set of accepted ComparisonType values.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.platform.validation.engine.Rule

/**
 * Compares the value to the reference (compareTo): it passes when the comparison is one of the
 * accepted ones (NotEquals accepts any value that isn't equal). An empty (null) value passes.
 */
class ComparedToRule<T : Comparable<*>>(
    private val reference: T,
    private val acceptedArguments: Set<ComparisonType?>,
    private val errorMessage: String,
) : Rule<T?> {

    override fun validate(value: T?): String? {
        if (value == null) return null
        @Suppress("UNCHECKED_CAST")
        val comparison = (value as Comparable<Any>).compareTo(reference)
        val accepted = when {
            comparison > 0 -> ComparisonType.GreaterThan in acceptedArguments
            comparison < 0 -> ComparisonType.LessThan in acceptedArguments
            else -> ComparisonType.Equals in acceptedArguments
        } || (comparison != 0 && ComparisonType.NotEquals in acceptedArguments)
        return if (accepted) null else errorMessage
    }
}
