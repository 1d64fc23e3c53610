/*
 * Spring Security authentication failure with one fixed message. The message says the user has no
 * resource enabled and should ask the system administrator to grant access.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class UsuarioComAcessoSemPerfilException extends AuthenticationException {

    private static final long serialVersionUID = 2010309419890533231L;


    public UsuarioComAcessoSemPerfilException() {
        super("Você não possui nenhum recurso habilitado. Entre em contato com o administrador do sistema para liberar o seu acesso.");
    }

}
