/*
 * Spring Security authentication failure for a bad refresh-token request. The no-argument form
 * carries the generic "Bad credentials" message, and the other form wraps a cause.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class RefreshTokenBadRequestException extends AuthenticationException {

    private static final long serialVersionUID = -4337546941843522460L;


    public RefreshTokenBadRequestException() {
        super("Bad credentials");
    }


    public RefreshTokenBadRequestException(String msg, Throwable t) {
        super(msg, t);
    }

}
