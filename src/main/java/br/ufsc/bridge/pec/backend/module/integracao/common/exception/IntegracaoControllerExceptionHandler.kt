/*
 * Turns the integration API's exceptions into JSON error responses, for controllers under the
 * integracao package only. Each handler picks a status and passes the body to answer, which wraps
 * it in a one-entry map. Forbidden maps to 403, validation to 400, an unknown uuid to 404 and an
 * internal error to 500.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.exception

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoHttpForbidden
import br.ufsc.bridge.pec.backend.module.integracao.common.IntegracaoRegulacaoConstants
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException
import org.slf4j.LoggerFactory
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.ExceptionHandler
import org.springframework.web.bind.annotation.RestControllerAdvice

/**
 * Answers the integration exceptions that the integration API's controllers end with (see
 * IntegracaoRegulacaoWebRequestUtils.runCatchingWithServerErrorResolution) with their HTTP status, the reasons under
 * the "errors" key.
 */
@RestControllerAdvice(basePackages = ["br.ufsc.bridge.pec.backend.module.integracao"])
class IntegracaoControllerExceptionHandler {

    private val logger = LoggerFactory.getLogger(this::class.java)

    @ExceptionHandler(IntegracaoHttpForbidden::class)
    fun handleForbidden(e: IntegracaoHttpForbidden) = answer(HttpStatus.FORBIDDEN, e.message)

    /**
     * When the cause is a ValidationException, its structured errors become the body; otherwise
     * the exception's message does.
     */
    @ExceptionHandler(IntegracaoValidationException::class)
    fun handleValidation(e: IntegracaoValidationException) =
        answer(HttpStatus.BAD_REQUEST, (e.cause as? ValidationException)?.errors ?: e.message)

    @ExceptionHandler(IntegracaoUUIDNotFoundException::class)
    fun handleUuidNotFound(e: IntegracaoUUIDNotFoundException) = answer(HttpStatus.NOT_FOUND, e.message)

    /**
     * The full exception goes only to the log; the client gets a fixed message with no detail of
     * the failure.
     */
    @ExceptionHandler(IntegracaoInternalServerErrorException::class)
    fun handleServerError(e: IntegracaoInternalServerErrorException): ResponseEntity<Map<String, Any?>> {
        logger.error("Erro inesperado na API de integração.", e)
        return answer(HttpStatus.INTERNAL_SERVER_ERROR, "Erro inesperado.")
    }

    /**
     * errors is typed Any? so that the same key can hold a message string, a validation error
     * structure or null.
     */
    private fun answer(status: HttpStatus, errors: Any?) =
        ResponseEntity.status(status).body(mapOf(IntegracaoRegulacaoConstants.RESPONSE_ERROR_OBJECT_KEY to errors))
}
