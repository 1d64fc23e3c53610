/*
 * Bad-request exception with a fixed message telling the user they are already logged in to
 * another session and asking whether to continue in this one.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class UsuarioJaLogadoException extends HttpBadRequest {

	private static final long serialVersionUID = -7616197778408397934L;

	public UsuarioJaLogadoException() {
		super("Você já está logado em outra sessão. Deseja continuar nesta aqui?");
	}

}
