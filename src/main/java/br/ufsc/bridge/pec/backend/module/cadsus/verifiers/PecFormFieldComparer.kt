/*
 * Compares one local value with one registry value for the merges, returning true only when the
 * registry value is filled and differs.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.verifiers

import org.springframework.stereotype.Component

/**
 * Tells whether the registry's value should replace the local one: it must be filled and differ
 * (texts ignoring case and surrounding spaces, records by id).
 */
@Component
class PecFormFieldComparer {

    fun compare(local: Any?, cadsus: Any?): Boolean {
        if (cadsus == null || (cadsus is String && cadsus.isBlank())) return false
        if (local == null) return true
        // For example, local " Maria " and registry "MARIA" are equal after trimming and ignoring
        // case, so the result is false.
        if (local is String && cadsus is String) return !local.trim().equals(cadsus.trim(), ignoreCase = true)
        val idLocal = id(local)
        return if (idLocal != null) idLocal != id(cadsus) else local != cadsus
    }

    /**
     * Reads a public no-argument getId by reflection; when the local value has none, equals
     * decides instead.
     */
    private fun id(valor: Any): Any? =
        valor.javaClass.methods.firstOrNull { it.name == "getId" && it.parameterCount == 0 }?.invoke(valor)
}
