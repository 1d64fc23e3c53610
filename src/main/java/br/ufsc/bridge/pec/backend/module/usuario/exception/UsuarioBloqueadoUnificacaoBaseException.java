/*
 * Authentication failure saying this installation was deactivated. Its only constructor appends
 * the given link to the message, pointing the user to the new installation.
 */
package br.ufsc.bridge.pec.backend.module.usuario.exception;

import org.springframework.security.core.AuthenticationException;

public class UsuarioBloqueadoUnificacaoBaseException extends AuthenticationException {

    private static final long serialVersionUID = -1827195264190758127L;


    public UsuarioBloqueadoUnificacaoBaseException(final String link) {
        super("Essa instalação foi desativada. Para acessar a nova instalação é necessário acessar o link: " + link);
    }

}
