/*
 * The outcomes that ComparedToRule matches against the sign of compareTo.
 */
package br.ufsc.bridge.pec.backend.validation.rules

/**
 * How a value compares to a reference.
 */
enum class ComparisonType {
    GreaterThan,
    LessThan,
    Equals,
    NotEquals,
}
