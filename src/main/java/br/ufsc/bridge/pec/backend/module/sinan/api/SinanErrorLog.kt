/*
 * Builds a short, log-friendly label for a failure, preferring Jackson mapping errors found
 * anywhere in the cause chain.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api

import com.fasterxml.jackson.databind.JsonMappingException
import org.springframework.core.NestedExceptionUtils

internal object SinanErrorLog {
    @JvmStatic
    fun describe(error: Throwable): String {
        val jsonMappingException =
            generateSequence(error) { it.cause }
                .filterIsInstance<JsonMappingException>()
                .firstOrNull()

        if (jsonMappingException == null) {
            // When no mapping exception is in the chain, only the simple class name of the most
            // specific cause is returned.
            return NestedExceptionUtils.getMostSpecificCause(error)::class.java.simpleName
        }

        val path = jsonMappingException.pathReference.takeIf { it.isNotBlank() }
        // A blank path is dropped, so the label becomes just the exception name without the " em "
        // separator.
        return listOfNotNull(jsonMappingException::class.java.simpleName, path).joinToString(" em ")
    }
}
