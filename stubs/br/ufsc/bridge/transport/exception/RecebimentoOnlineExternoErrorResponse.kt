// Stand-in for br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoErrorResponse (the maker's transport library, served by no registry).
package br.ufsc.bridge.transport.exception

/**
 * The JSON body answered to a ficha sender when its file is refused or fails.
 */
data class RecebimentoOnlineExternoErrorResponse(
    val status: Int?,
    val mensagem: String?,
) {
    companion object {
        @JvmStatic
        fun error(mensagem: String?) = RecebimentoOnlineExternoErrorResponse(null, mensagem)

        @JvmStatic
        fun fromException(exception: RecebimentoOnlineExternoException) =
            RecebimentoOnlineExternoErrorResponse(exception.status.value(), exception.message)
    }
}
