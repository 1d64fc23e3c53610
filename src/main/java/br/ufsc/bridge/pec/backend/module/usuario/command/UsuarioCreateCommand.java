/*
 * Creates and persists a user with the given login and password: unblocked, termoUso true, forced
 * password change, version notifications on and teleinterconsulta terms not accepted.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioCreateCommand {

	@Autowired
	private DAO dao;

	public Usuario create(String login, String password) {
		Usuario u = new Usuario();
		u.setLogin(login);
		u.setSenha(password);
		u.setTermoUso(true);
		u.setBloqueado(false);
		u.setForcarTrocaSenha(true);
		u.setNotificaNovidadesVersao(true);
		u.setAceitouTermoTeleinterconsulta(false);
		dao.persist(u);
		return u;
	}
}
