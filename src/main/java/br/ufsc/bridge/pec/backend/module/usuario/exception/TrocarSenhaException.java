/*
 * Unchecked Spring Security authentication failure raised as a rejected login. Its default message
 * tells the user to update their password, and the second constructor accepts a custom message and
 * cause.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class TrocarSenhaException extends AuthenticationException {

    private static final long serialVersionUID = -4337546941843522460L;


    public TrocarSenhaException() {
        super("Login incorreto. É necessário que você atualize a sua senha.");
    }


    public TrocarSenhaException(String msg, Throwable t) {
        super(msg, t);
    }

}
