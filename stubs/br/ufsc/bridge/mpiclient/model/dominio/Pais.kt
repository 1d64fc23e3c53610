// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.Pais (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

/**
 * A country by its registry code. Two instances with the same code are equal.
 */
data class Pais(val value: String) {

    companion object {
        @JvmField
        val BRASIL = Pais("010")

        /**
         * Null for a null or blank code.
         */
        @JvmStatic
        fun getByValue(value: String?): Pais? = value?.takeIf { it.isNotBlank() }?.let { Pais(it) }
    }
}
