package br.ufsc.bridge.pec.backend.module.stt.model

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Desfecho de uma chamada à API externa do STT. Distingue credenciais recusadas de
 * indisponibilidade.
 */
sealed class SttApiResultado<out T> {
    /** Chamada bem-sucedida; o [corpo] já vem desserializado. */
    data class Sucesso<T>(
        val corpo: T,
    ) : SttApiResultado<T>()

    /** STT respondeu que as credenciais não são aceitas. */
    data class CredenciaisRecusadas(
        val httpStatus: Int,
    ) : SttApiResultado<Nothing>()

    /** STT indisponível ou com erro. */
    data class Indisponivel(
        val causa: Throwable?,
    ) : SttApiResultado<Nothing>() {
        /**
         * Without a cause, a fixed text is returned, so the description is never null.
         * ExceptionUtils.getMessage prefixes the exception's short class name.
         */
        fun descricaoCausa(): String = causa?.let { ExceptionUtils.getMessage(it) } ?: "resposta sem conteúdo"
    }
}
