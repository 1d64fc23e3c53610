/*
 * Maps local administration-route codes to RNDS codes, and lookup falls back to SEM_REGISTRO for
 * unknown or null input.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

enum class ViaAdmRndsEnum (val codigoViaAdmLocal:Long, val codigoViaAdmRnds: String){

    ENDOVENOSA(1, "10898"),
    INTRADERMICA(2, "10885"),
    INTRAMUSCULAR(3, "10890"),
    /**
     * This shares its RNDS code with INTRAMUSCULAR, so the mapping cannot be reversed.
     */
    INTRAMUSCULAR_PROFUNDA(4, "10890"),
    ORAL(5, "10907"),
    SUBCUTANEA(6, "10916"),
    SEM_REGISTRO(99, "0");

    companion object{
        fun getByCodigoViaAdmLocal(idLocal: Long?): ViaAdmRndsEnum? {
            return values().firstOrNull { it.codigoViaAdmLocal == idLocal } ?: SEM_REGISTRO
        }
    }
}
