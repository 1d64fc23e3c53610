// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.TipoLogradouro (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

/**
 * A street type by its registry (DNE) code. Two instances with the same code are equal.
 */
data class TipoLogradouro(val value: String) {

    companion object {
        /**
         * Null for a null or blank code.
         */
        @JvmStatic
        fun getByValue(value: String?): TipoLogradouro? = value?.takeIf { it.isNotBlank() }?.let { TipoLogradouro(it) }
    }
}
