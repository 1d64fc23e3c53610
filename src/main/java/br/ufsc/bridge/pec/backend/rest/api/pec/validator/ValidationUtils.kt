/*
 * Rejects sets larger than MAX_SET_SIZE by throwing IllegalArgumentException through require.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.validator

object ValidationUtils {

    const val MAX_SET_SIZE = 1000

    /**
     * Exactly 1000 elements passes, while 1001 throws.
     */
    fun validateMaxSize(set: Set<*>) =
        require(set.size <= MAX_SET_SIZE) { "A quantidade de elementos solicitados excede o limite máximo permitido de 1000." }

}
