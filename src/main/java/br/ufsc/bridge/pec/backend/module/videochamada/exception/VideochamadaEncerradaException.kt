/*
 * Exception for a videochamada that has already ended. It extends HttpNotFound and has a default
 * message.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.exception

import br.ufsc.bridge.pec.backend.security.exception.HttpNotFound

class VideochamadaEncerradaException(
    message: String = "Videochamada encerrada.",
    cause: Throwable? = null
) : HttpNotFound(message, cause)
