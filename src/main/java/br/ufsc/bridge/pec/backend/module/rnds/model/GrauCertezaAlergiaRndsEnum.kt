/*
 * Maps a local certainty id to the pair of FHIR status codes held by each entry.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

/**
 * The certainty of an allergy (GrauCertezaAlergiaEnum's ids) in HL7 FHIR's own value sets: a refuted one has the
 * verification status "refuted" (and, as FHIR requires, no clinical status); the others have no verification status
 * and the clinical status "active" or, when resolved, "resolved".
 */
enum class GrauCertezaAlergiaRndsEnum(val id: Long, val verificationStatus: String?, val clinicalStatus: String?) {
    NAO_INFORMADO(1L, null, "active"),
    RESOLVIDO(2L, null, "resolved"),
    REFUTADO(3L, "refuted", null);

    companion object {
        /**
         * A null or unknown id yields null rather than a default entry.
         */
        fun getEnumById(id: Long?): GrauCertezaAlergiaRndsEnum? = entries.firstOrNull { it.id == id }
    }
}
