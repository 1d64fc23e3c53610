/*
 * Unchecked exception mapped to HTTP 403, thrown from any depth without being declared.
 */
package br.ufsc.bridge.pec.backend.security.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The logged-in user may not use the asked resource. Spring answers with HTTP 403 when no handler takes it first.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class HttpForbidden extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpForbidden(String message) {
        super(message);
    }

    /**
     * Keeps the cause, so the log shows the underlying failure while the client sees only the
     * message.
     */
    public HttpForbidden(String message, Throwable cause) {
        super(message, cause);
    }
}
