/*
 * Exception for a videochamada that does not exist. It extends HttpNotFound and has a default
 * message.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.exception

import br.ufsc.bridge.pec.backend.security.exception.HttpNotFound

class VideochamadaInexistenteException(
    message: String = "Videochamada inexistente",
    cause: Throwable? = null
) : HttpNotFound(message, cause)
