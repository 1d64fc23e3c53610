package br.ufsc.bridge.pec.backend.module.stt.exception

/**
 * O STT não pode atender à solicitação no momento (desabilitado, não configurado ou fora do ar).
 */
open class SttIndisponivelException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
