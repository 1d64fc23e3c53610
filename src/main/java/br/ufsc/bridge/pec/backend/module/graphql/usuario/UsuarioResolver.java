/*
 * Computes derived Usuario fields for GraphQL, reading some flags straight from the entity and
 * leaving the password-change, satisfaction-survey and hash decisions to UsuarioService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario;

import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import graphql.kickstart.tools.GraphQLResolver;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioResolver implements GraphQLResolver<Usuario> {

	@Autowired private UsuarioService usuarioService;

	public boolean aceitouTermosUso(Usuario usuario) {
		// The result is the negation of isTermoUso(), so a stored true is reported as false and a
		// stored false as true.
		return !usuario.isTermoUso();
	}

	public boolean forcarTrocaSenha(Usuario usuario) {
		return usuarioService.deveTrocarSenha(usuario);
	}

	public boolean visualizouNovidades(Usuario usuario) {
		return usuario.isVisualizouNovidades();
	}

	public boolean mostrarPesquisaSatisfacao(Usuario usuario) {
		return usuarioService.mostrarPesquisaSatisfacaoUsuario(usuario);
	}

	public String hashId(Usuario usuario) {
		// The hash is built from the login alone, so two users with the same login get the same
		// hashId.
		return usuarioService.criarHash(usuario.getLogin());
	}

}
