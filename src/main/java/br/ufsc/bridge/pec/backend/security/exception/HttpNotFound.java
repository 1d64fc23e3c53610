/*
 * Unchecked exception mapped to HTTP 404. Its only constructor needs both a message and a cause.
 */
package br.ufsc.bridge.pec.backend.security.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The asked object does not exist (any more). Spring answers with HTTP 404 when no handler takes it first.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class HttpNotFound extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpNotFound(String message, Throwable cause) {
        super(message, cause);
    }
}
