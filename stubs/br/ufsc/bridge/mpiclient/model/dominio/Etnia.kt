// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.Etnia (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

/**
 * An indigenous ethnicity by its registry code. Two instances with the same code are equal.
 */
data class Etnia(val value: String) {

    companion object {
        /**
         * Null for a null or blank code.
         */
        @JvmStatic
        fun getByValue(value: String?): Etnia? = value?.takeIf { it.isNotBlank() }?.let { Etnia(it) }
    }
}
