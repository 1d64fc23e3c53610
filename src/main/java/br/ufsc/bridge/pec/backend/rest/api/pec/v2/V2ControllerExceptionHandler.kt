/*
 * Turns request-parameter binding failures from controllers in the v2 controller package into 400
 * responses whose ErrorResponse carries a Portuguese message. A missing parameter gets a message
 * naming it. A type mismatch gets a specific hint for fimTratamento or prontuarioIdsSet and a
 * generic one for any other parameter.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v2

import br.ufsc.bridge.pec.backend.app.auth.model.ErrorResponse
import br.ufsc.bridge.pec.backend.rest.api.pec.exceptionhandler.AbstractControllerExceptionHandler
import org.springframework.core.Ordered
import org.springframework.core.annotation.Order
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.MissingServletRequestParameterException
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.RestControllerAdvice
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException

/**
 * One step above lowest precedence, so this advice is consulted ahead of advice left at the
 * default order.
 */
@Order(Ordered.LOWEST_PRECEDENCE - 1)
@RestControllerAdvice(basePackages = ["br.ufsc.bridge.pec.backend.rest.api.pec.v2.controller"])
class V2ControllerExceptionHandler : AbstractControllerExceptionHandler() {

    @ExceptionHandler(
        MethodArgumentTypeMismatchException::class,
        MissingServletRequestParameterException::class
    )
    fun handleInvalidRequestParameter(exception: Exception): ResponseEntity<ErrorResponse> {
        // The else branch is needed because the parameter is typed Exception; for example,
        // prontuarioIdsSet=abc yields the comma-separated-IDs hint.
        val message = when (exception) {
            is MissingServletRequestParameterException ->
                "Informe o parâmetro obrigatório ${exception.parameterName}."

            is MethodArgumentTypeMismatchException -> when (exception.name) {
                "fimTratamento" -> "Informe fimTratamento com uma data válida no formato yyyy-MM-dd."
                "prontuarioIdsSet" -> "Informe prontuarioIdsSet com IDs numéricos separados por vírgula."
                else -> "Valor inválido para o parâmetro ${exception.name}."
            }

            else -> "Parâmetro inválido."
        }

        return ResponseEntity.badRequest().body(ErrorResponse(message))
    }
}
