/*
 * Models every outcome of a SINAN API call as a sealed hierarchy, so callers can branch
 * exhaustively. Only Sucesso carries a typed body. The failure variants extend
 * SinanApiResultado<Nothing>, so through the covariant out T they fit any expected result type.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api

import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaErroSinanApiDto

sealed class SinanApiResultado<out T> {
    data class Sucesso<T>(
        val httpStatus: Int,
        val corpo: T,
        val correlationId: String,
    ) : SinanApiResultado<T>()

    data class Rejeitado(
        val httpStatus: Int,
        val erro: RespostaErroSinanApiDto?,
        val correlationId: String,
    ) : SinanApiResultado<Nothing>()

    /**
     * Unlike the other variants, the correlation id here may be null.
     */
    data class TokenGovBrRecusado(
        val correlationId: String?,
    ) : SinanApiResultado<Nothing>()

    object CertificadoRecusado : SinanApiResultado<Nothing>()

    data class Indisponivel(
        val httpStatus: Int?,
        val causa: Throwable?,
        val correlationId: String,
    ) : SinanApiResultado<Nothing>()

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> semCorpo(resultado: SinanApiResultado<*>): SinanApiResultado<T> =
            resultado as SinanApiResultado<T>
    }
}
