/*
 * Spring Security authentication failure for a locked account. By default its message says the
 * login was blocked after too many attempts and that the administrator must unlock it, and it also
 * accepts a message and cause.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class UsuarioBloqueadoException extends AuthenticationException {

    public UsuarioBloqueadoException() {
        super("Seu login foi bloqueado porque você ultrapassou o número máximo de tentativas. Entre em contato com o administrador do sistema para desbloquear o seu acesso.");
    }


    public UsuarioBloqueadoException(String msg, Throwable t) {
        super(msg, t);
    }

}
