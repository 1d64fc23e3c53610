/*
 * Handles exceptions only for RecebimentoController, keeping its response shapes separate from the
 * shared handlers. Domain failures carry their own status into a
 * RecebimentoOnlineExternoErrorResponse, forbidden access returns 403 with an ErrorResponse, and
 * anything else becomes a 500 built from the exception's message.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.exceptionhandler

import br.ufsc.bridge.pec.backend.app.auth.model.ErrorResponse
import br.ufsc.bridge.pec.backend.rest.api.pec.RecebimentoController
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoErrorResponse
import br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.RestControllerAdvice

@RestControllerAdvice(assignableTypes = [RecebimentoController::class])
class RecebimentoExceptionHandler {

    private val logger: Logger = LoggerFactory.getLogger(RecebimentoExceptionHandler::class.java)

    @ExceptionHandler(RecebimentoOnlineExternoException::class)
    fun handleRecebimentoOnlineException(exception: RecebimentoOnlineExternoException): ResponseEntity<RecebimentoOnlineExternoErrorResponse> {
        // The status comes from the exception itself, so this one handler can answer with
        // different codes.
        return ResponseEntity
            .status(exception.status)
            .body(RecebimentoOnlineExternoErrorResponse.fromException(exception))
    }

    @ExceptionHandler(HttpForbidden::class)
    fun handleHttpForbidden(exception: HttpForbidden): ResponseEntity<ErrorResponse> {
        return ResponseEntity
            .status(HttpStatus.FORBIDDEN)
            .body(ErrorResponse(exception.message ?: "Acesso não permitido"))
    }

    @ExceptionHandler(Exception::class)
    fun handleGenericException(exception: Exception): ResponseEntity<RecebimentoOnlineExternoErrorResponse> {
        // Logged at trace level, unlike the error level used by the shared handlers, so these
        // errors appear only when trace logging is enabled for this logger.
        logger.trace("Erro inesperado ao receber ficha." , exception)

        // The message may be null and is passed on unchanged.
        val error = RecebimentoOnlineExternoErrorResponse.error(exception.message)

        return ResponseEntity
            .status(HttpStatus.INTERNAL_SERVER_ERROR)
            .body(error)
    }
}
