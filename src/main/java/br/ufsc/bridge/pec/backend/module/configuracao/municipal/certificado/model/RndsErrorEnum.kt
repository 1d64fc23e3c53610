/*
 * Maps known RNDS error codes to user-facing messages, found by scanning a response body.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model

/**
 * RNDS errors whose own message is replaced by a plainer one for the user; each is known by the code that the RNDS puts
 * in its answer.
 */
enum class RndsErrorEnum(val codigo: String, val message: String) {
    PROFISSIONAL_NAO_AUTORIZADO("EHR-ERR815", "O profissional não está autorizado a acessar o ConecteSUS Profissional neste estabelecimento."),
    ;

    /**
     * Matching is by substring anywhere in the body, and the first constant in declaration order
     * wins; a null body gives null.
     */
    companion object {
        /** The known error whose code the body holds, or null. */
        fun fromResponse(body: String?): RndsErrorEnum? = body?.let { corpo -> entries.firstOrNull { corpo.contains(it.codigo) } }
    }
}
