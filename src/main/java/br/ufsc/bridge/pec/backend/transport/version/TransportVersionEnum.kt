/*
 * Lists the layout versions of transmitted records in declaration order. That order is relied on,
 * because getCurrent takes the last entry.
 */
package br.ufsc.bridge.pec.backend.transport.version

/**
 * The versions of the layout of the records that an installation sends (fichas), oldest first;
 * records are written in the current (last) one. 2.2.20 is the last layout whose prescriptions the
 * code reads as the old ones (AtendimentoProfissionalResolver.versaoAnterior).
 */
enum class TransportVersionEnum(
    val major: Int,
    val minor: Int,
    val revision: Int,
) {
    V2_2_20(2, 2, 20),
    V2_3_0(2, 3, 0),
    ;

    /**
     * major.minor.revision, e.g. "2.3.0".
     */
    fun asString(): String = "$major.$minor.$revision"

    companion object {
        /**
         * A newer version must be appended at the end of the list to become current.
         */
        @JvmStatic
        fun getCurrent(): TransportVersionEnum = entries.last()
    }
}
