/*
 * Applies the shared exception mapping to the v1 controller package and changes only the catch-all
 * case. Its order, one above lowest precedence, lets it run before advices left at the default
 * order.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1

import br.ufsc.bridge.pec.backend.app.auth.model.ErrorResponse
import br.ufsc.bridge.pec.backend.rest.api.pec.exceptionhandler.AbstractControllerExceptionHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.core.Ordered
import org.springframework.core.annotation.Order
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.RestControllerAdvice

@Order(Ordered.LOWEST_PRECEDENCE - 1)
@RestControllerAdvice(basePackages = ["br.ufsc.bridge.pec.backend.rest.api.pec.v1.controller"])
class V1ControllerExceptionHandler : AbstractControllerExceptionHandler() {

    private val logger: Logger = LoggerFactory.getLogger(this::class.java)

    @ExceptionHandler(Exception::class)
    override fun handleGenericException(exception: Exception): ResponseEntity<ErrorResponse> {
        logger.error("Erro inesperado.", exception)
        return ResponseEntity
            .status(HttpStatus.INTERNAL_SERVER_ERROR)
            .body(ErrorResponse(exception.message ?: "Erro inesperado."))
    }

}
