/*
 * Lists known RNDS error codes with a hint for the user, found by searching a message.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

/** RNDS errors (by the code in the RNDS message) with what the user can do about them. */
enum class ErrosRndsEnum(val codigoErro: String, val possivelSolucao: String) {
    EHR_ERR882("EHR-ERR882", "O token do certificado expirou; ele é renovado e o registro é reenviado automaticamente."),
    ;

    companion object {
        const val POSSIVEL_SOLUCAO_SEM_CONEXAO_RNDS_MSG =
            "Verifique a conexão com a internet; o registro é reenviado automaticamente quando a RNDS responder."

        /**
         * Returns the hint of the first entry whose code occurs anywhere in the message. A null
         * message or no match gives null.
         */
        fun getPossivelSolucaoByErrorMessage(mensagem: String?): String? =
            mensagem?.let { texto -> entries.firstOrNull { texto.contains(it.codigoErro) }?.possivelSolucao }
    }
}
