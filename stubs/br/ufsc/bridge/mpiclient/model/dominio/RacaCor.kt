// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.RacaCor (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

/**
 * Race/colour by its registry code.
 */
enum class RacaCor(val value: String) {
    BRANCA("01"),
    PRETA("02"),
    PARDA("03"),
    AMARELA("04"),
    INDIGENA("05"),
    SEM_INFORMACAO("99");

    companion object {
        /**
         * Null for null or an unknown code.
         */
        @JvmStatic
        fun getByValue(value: String?): RacaCor? = entries.firstOrNull { it.value == value }
    }
}
