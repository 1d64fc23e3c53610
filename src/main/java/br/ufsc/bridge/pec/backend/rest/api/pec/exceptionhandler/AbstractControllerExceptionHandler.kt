/*
 * Maps exceptions thrown by REST controllers to HTTP responses whose body is an ErrorResponse
 * carrying a message. The class has no advice annotation, so its handlers take effect only through
 * subclasses marked as controller advice, and each handler is open so a subclass can override it.
 * Spring picks the handler whose exception type is closest to the thrown one, so the Exception
 * handler only receives what the four specific handlers do not match.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.exceptionhandler

import br.ufsc.bridge.pec.backend.app.auth.model.ErrorResponse
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.ExceptionHandler

abstract class AbstractControllerExceptionHandler {

    /**
     * Named after the runtime class, so log entries show which subclass handled the error.
     */
    private val logger: Logger = LoggerFactory.getLogger(this::class.java)

    @ExceptionHandler(EntityNotFoundException::class)
    open fun handleEntityNotFoundException(exception: EntityNotFoundException): ResponseEntity<ErrorResponse> {
        // A missing entity is answered with status 200, not 404, with a fixed message in the body.
        return ResponseEntity
            .status(HttpStatus.OK)
            .body(ErrorResponse("Nenhum resultado encontrado."))
    }

    @ExceptionHandler(IllegalArgumentException::class)
    open fun handleIllegalArgumentException(exception: IllegalArgumentException): ResponseEntity<ErrorResponse> {
        return ResponseEntity
            .status(HttpStatus.BAD_REQUEST)
            .body(ErrorResponse(exception.message ?: "Argumento inválido."))
    }

    @ExceptionHandler(HttpForbidden::class)
    open fun handleHttpForbidden(exception: HttpForbidden): ResponseEntity<ErrorResponse> {
        return ResponseEntity
            .status(HttpStatus.FORBIDDEN)
            .body(ErrorResponse(exception.message ?: "Acesso não permitido"))
    }

    @ExceptionHandler(HttpUnauthorized::class)
    open fun handleHttpUnauthorized(exception: HttpUnauthorized): ResponseEntity<ErrorResponse> {
        return ResponseEntity
            .status(HttpStatus.UNAUTHORIZED)
            .body(ErrorResponse(exception.message ?: "Acesso não permitido"))
    }

    @ExceptionHandler(Exception::class)
    open fun handleGenericException(exception: Exception): ResponseEntity<ErrorResponse> {
        logger.error("Erro inesperado.", exception)
        return ResponseEntity
            .status(HttpStatus.INTERNAL_SERVER_ERROR)
            .body(ErrorResponse("Erro inesperado."))
    }
}
