/*
 * Spring Security authentication failure for an expired refresh token. The default message says
 * the token has expired, and the other constructor keeps a caller-supplied message and cause.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class RefreshTokenExpiradoException extends AuthenticationException {

    private static final long serialVersionUID = -4337546941843522460L;


    public RefreshTokenExpiradoException() {
        super("Token expirado.");
    }


    public RefreshTokenExpiradoException(String msg, Throwable t) {
        super(msg, t);
    }

}
