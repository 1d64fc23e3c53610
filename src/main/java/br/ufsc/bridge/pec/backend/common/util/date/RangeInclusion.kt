/*
 * Names which bounds of a range count as included: none, start, end or both.
 */
package br.ufsc.bridge.pec.backend.common.util.date

enum class RangeInclusion {
    NONE,
    START,
    END,
    BOTH,
}
