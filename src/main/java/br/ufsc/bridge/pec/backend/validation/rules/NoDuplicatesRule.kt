/*
 * Fails when getKey maps two elements to equal keys.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.platform.validation.engine.Rule

/**
 * No two elements of the collection may have the same key. An empty (null) collection passes.
 */
class NoDuplicatesRule<T>(
    private val getKey: (T) -> Any,
    private val errorText: String,
) : Rule<Collection<T>?> {

    override fun validate(value: Collection<T>?): String? {
        if (value == null) return null
        val keys = value.map(getKey)
        // Equal keys collapse in the set: keys [1, 2, 1] give sizes 3 and 2, so errorText; an
        // empty collection passes.
        return if (keys.size == keys.toSet().size) null else errorText
    }
}
