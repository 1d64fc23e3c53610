/*
 * Unchecked exception mapped to HTTP 401. Auth throws it when the security context holds no usable
 * principal.
 */
package br.ufsc.bridge.pec.backend.security.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The request has no user, or one whose access does not allow the action. Spring answers with HTTP 401 when no handler takes it first.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class HttpUnauthorized extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpUnauthorized(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the log shows the underlying failure behind the 401.
     */
    public HttpUnauthorized(String message, Throwable cause) {
        super(message, cause);
    }
}
