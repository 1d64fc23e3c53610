/*
 * Maps a local criticality id to its FHIR code.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

/**
 * The criticality of an allergy (CriticidadeAlergiaEnum's ids) in HL7 FHIR's allergy-intolerance-criticality value set.
 */
enum class CriticidadeRndsEnum(val id: Long, val codigo: String) {
    NAO_INFORMADA(1L, "unable-to-assess");

    companion object {
        /**
         * A null or unknown id gives null.
         */
        fun getEnumById(id: Long?): CriticidadeRndsEnum? = entries.firstOrNull { it.id == id }
    }
}
