// Stand-in for br.ufsc.bridge.mpiclient.model.dominio.UF (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model.dominio

/**
 * A federative unit by its two-letter abbreviation.
 */
enum class UF {
    AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO;

    val value: String
        get() = name

    companion object {
        /**
         * Null for null or an unknown abbreviation.
         */
        @JvmStatic
        fun getByValue(sigla: String?): UF? = entries.firstOrNull { it.name == sigla }
    }
}
