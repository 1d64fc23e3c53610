/*
 * Authentication failure with one fixed message. The message says the user has no access enabled
 * and must contact the system administrator to get it.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class UsuarioSemAcessosException extends AuthenticationException {

    private static final long serialVersionUID = 4175884260449027691L;


    public UsuarioSemAcessosException() {
        super("Você não possui nenhum acesso habilitado. Entre em contato com o administrador do sistema para liberar o seu acesso.");
    }

}
