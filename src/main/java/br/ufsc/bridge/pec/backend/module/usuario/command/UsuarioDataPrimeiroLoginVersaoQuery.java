/*
 * Stamps a user's first login of the version once: only a user with that login and no date yet is
 * loaded, given the current instant and persisted.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioDataPrimeiroLoginVersaoQuery {

	@Autowired
	private DAO dao;

	public Usuario execute(String username) {
		Usuario user = dao.queryFactory().selectFrom(QUsuario.usuario)
				.where(QUsuario.usuario.login.eq(username)
						.and(QUsuario.usuario.dataPrimeiroLoginDaVersao.isNull()))
				.fetchOne();

		// Null means the login is unknown or already stamped, so a repeat call leaves the date
		// unchanged and returns null.
		if (user != null) {
			user.setDataPrimeiroLoginDaVersao(Instant.now());
			dao.persist(user);
		}

		return user;
	}
}
