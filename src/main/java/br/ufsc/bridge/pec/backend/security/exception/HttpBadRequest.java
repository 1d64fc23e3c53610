/*
 * Unchecked exception mapped to HTTP 400, so code anywhere in a call chain can throw it without
 * declaring it.
 */
package br.ufsc.bridge.pec.backend.security.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A request that cannot be served as sent; the message is user-facing text. Spring answers with HTTP 400 when no handler takes it first.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class HttpBadRequest extends RuntimeException {

    /**
     * Fixed serial version, since RuntimeException is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public HttpBadRequest() {
        super();
    }

    public HttpBadRequest(String message) {
        super(message);
    }

}
