/*
 * Counts a failed password attempt for a login, blocks the user once the count reaches the
 * configured limit, and persists the change.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioInvalidPasswordUpdate {

	@Autowired
	private DAO dao;

	@Autowired
	private Configuracao configuracao;

	public Usuario execute(String login) {
		Usuario usuarioQuery = dao.queryFactory().selectFrom(QUsuario.usuario)
				.where(QUsuario.usuario.login.eq(login))
				.fetchFirst();

		if (usuarioQuery != null) {
			usuarioQuery.setNumTentativasAcesso(usuarioQuery.getNumTentativasAcesso() + 1);
			Integer tentativasLogin = configuracao.get(Configuracao.loginNumeroTentativas);
			// Uses >=, so with a limit of 3 the third failure blocks; nothing here clears
			// bloqueado, so later failures keep the user blocked.
			if (usuarioQuery.getNumTentativasAcesso() >= tentativasLogin) {
				usuarioQuery.setBloqueado(true);
			}
			dao.persist(usuarioQuery);
			return usuarioQuery;
		}

		// An unknown login changes nothing and yields null.
		return null;
	}
}
