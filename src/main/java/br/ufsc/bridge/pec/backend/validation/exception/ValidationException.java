/*
 * Carries a FormError out of validation as an unchecked exception. Spring MVC answers with HTTP
 * 400 when the exception propagates, and a flag tells handlers whether to report it to Sentry.
 */
package br.ufsc.bridge.pec.backend.validation.exception;

import br.ufsc.bridge.platform.validation.form.errors.FormError;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 6207977549653036276L;

    private final FormError errors;
    private final Boolean sendErrorToSentry;

    public ValidationException(FormError errors) {
        // Reporting to Sentry is off unless it is requested.
        this(errors, false);
    }
    
    public ValidationException(FormError errors, Boolean sendErrorToSentry) {
        // The exception message is the text form of the form errors.
        super(errors.toString());
        this.errors = errors;
        this.sendErrorToSentry = sendErrorToSentry;
    }

    public FormError getErrors() {
        return errors;
    }
    
    public Boolean isSendErrorToSentry() {
        return sendErrorToSentry;
    }

}
