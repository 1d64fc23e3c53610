/*
 * Unchecked exception mapped to HTTP 500, thrown from any depth without being declared.
 */
package br.ufsc.bridge.pec.backend.security.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * An unexpected failure while serving a request. Spring answers with HTTP 500 when no handler takes it first.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class HttpInternalServerError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpInternalServerError(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the log shows the original exception behind the 500.
     */
    public HttpInternalServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
