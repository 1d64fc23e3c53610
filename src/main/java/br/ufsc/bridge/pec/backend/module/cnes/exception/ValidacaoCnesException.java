/*
 * Base unchecked exception for CNES file validation failures, each carrying a user-facing message
 * and optionally a cause.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring answers HTTP 400 when this escapes a web handler, and its resolver searches the class
 * hierarchy, so subclasses inherit that status.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ValidacaoCnesException extends RuntimeException {
    public ValidacaoCnesException(final String message) {
        super(message);
    }

    public ValidacaoCnesException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
