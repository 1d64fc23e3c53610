/*
 * Sets a user's failed-login counter back to zero by login and persists it; that counter is what
 * UsuarioInvalidPasswordUpdate compares with the limit. The bloqueado flag is left as is.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioResetLoginAttemptQuery {

	@Autowired
	private DAO dao;

	public Usuario execute(String username) {
		Usuario user = dao
				.queryFactory()
				.selectFrom(QUsuario.usuario)
				.where(QUsuario.usuario.login.eq(username))
				.fetchOne();

		user.setNumTentativasAcesso(0);
		dao.persist(user);

		return user;
	}

}
